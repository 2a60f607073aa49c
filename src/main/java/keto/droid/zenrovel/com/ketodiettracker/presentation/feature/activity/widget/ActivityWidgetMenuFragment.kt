/*
 * A bottom-sheet menu that edits two activity-widget settings through switches and closes from a
 * cancel button. onCreateView wraps the inflated root in MenuViews. onViewCreated then mirrors
 * uiState into the switches and attaches listeners. Each listener logs the change to analytics and
 * passes the new value to the shared view model's setter. If the root is null, nothing is wired
 * up.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.helpers.AnalyticsTracker
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.BottomMenuDialog

class ActivityWidgetMenuFragment : BottomMenuDialog<ActivityWidgetFragmentViewModel>() {

    override val layoutRes: Int
        get() = R.layout.activity_widget_menu_layout

    /**
     * The factory ignores modelClass and returns appDependencies.activityWidgetViewModel() with an
     * unchecked cast to T.
     */
    override val viewModel: ActivityWidgetFragmentViewModel by createViewModelLazy(
        ActivityWidgetFragmentViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
    ) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                appDependencies.activityWidgetViewModel() as T
        }
    }
    /**
     * Holds the looked-up child views. It stays null when super.onCreateView gives no root, and
     * onViewCreated then returns early.
     */
    private var views: MenuViews? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        if (root != null) {
            views = MenuViews(root)
        }
        return root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val v = views ?: return
        // Every state emission overwrites both switch positions from the addBurnedCalsToGoal and
        // isFitbitEnable flags.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            v.addToGoalsSwitch.isChecked = state.addBurnedCalsToGoal
            v.fitbitSwitch.isChecked = state.isFitbitEnable
        }
        v.addToGoalsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onAddToGoalsChanged(buttonView, isChecked)
        }
        v.fitbitSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onFitbitChanged(buttonView, isChecked)
        }
        v.cancelButton.setOnClickListener { view: View -> onCancelClick(view) }
    }

    /**
     * Records the position both as an On/Off event and as a user property before calling
     * setAutoTracking.
     */
    private fun onAddToGoalsChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        AnalyticsTracker.trackEvent("Activity_AddToGoals_Switch", "Switch" to if (isChecked) "On" else "Off")
        AnalyticsTracker.setProperty("ActivitiesAddToGoals", isChecked)
        viewModel.setAutoTracking(isChecked)
    }

    private fun onFitbitChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        AnalyticsTracker.trackEvent("Acivity_Fitbit_Switch", "Switch" to if (isChecked) "On" else "Off")
        AnalyticsTracker.setProperty("Fitbit", isChecked)
        viewModel.setFitbitEnabled(isChecked)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Each lookup is stored in a non-null type, so the layout must contain all three ids or
     * construction fails.
     */
    private class MenuViews(view: View) {
        val cancelButton: Button = view.findViewById(R.id.btn_cancel)
        val fitbitSwitch: SwitchCompat = view.findViewById(R.id.sw_import_from_fitbit)
        val addToGoalsSwitch: SwitchCompat = view.findViewById(R.id.sw_add_to_goals)
    }
}
