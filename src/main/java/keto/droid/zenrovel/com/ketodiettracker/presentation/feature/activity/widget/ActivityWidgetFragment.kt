/*
 * Shows the day's activity widget and turns view-model state into the exercise list, an empty
 * view, a tracker description and a headline burned-calories total. onCreateView wires the
 * buttons, attaches the list adapter, and starts observing uiState and messageEvents on the view
 * lifecycle. Each new state goes through renderState, and each one-off event goes through
 * handleEvent. The menu, copy and plus buttons open bottom sheets or call the view model, and a
 * tapped list row opens a lazily built edit dialog that shares this fragment's view model. The
 * view model is also registered as an observer of the fragment's own lifecycle.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import keto.droid.lappir.com.ketodiettracker.presentation.feature.activity.widget.ActivityListAdapter
import app.activity.edit.ActivityEditDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityWidgetFragmentBaseBinding
import app.copyactivity.CopyActivityDialogFragment
import app.drawer2.CalendarViewModel
import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.helpers.AnalyticsTracker
import app.helpers.showBottomSheetOnce
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.BaseFragment
import kotlin.math.roundToInt

class ActivityWidgetFragment : BaseFragment<ActivityWidgetFragmentBaseBinding, ActivityWidgetFragmentViewModel>() {
    companion object {
        fun newInstance() = ActivityWidgetFragment()
    }

    /**
     * The view model is created on first access. The factory ignores modelClass and returns
     * component().activityWidgetViewModel() with an unchecked cast to T.
     */
    val viewModel: ActivityWidgetFragmentViewModel by createViewModelLazy(
        ActivityWidgetFragmentViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
    ) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component().activityWidgetViewModel() as T
        }
    }

    val spanCount: Int
        get()  = 2

    override val layoutId: Int
        get()  = R.layout.fragment_activity_widget

    // Data binding variable id of the view model
    override val viewModelBindingId: Int
        get() = 2

    override fun getBindingViewModel() = viewModel

    /**
     * Built the same way as viewModel, except that the factory returns
     * component().calendarViewModel().
     */
    private val summaryViewModel: CalendarViewModel by createViewModelLazy(
        CalendarViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
    ) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component().calendarViewModel() as T
        }
    }

    /**
     * The adapter is built once per fragment instance. A row click passes the clicked exercise
     * through withStartNow() into the edit dialog and shows it, and does nothing when dialog is
     * null.
     */
    private val adapter: ActivityListAdapter by lazy {
        ActivityListAdapter { exercise ->
            dialog?.showEditor(exercise.withStartNow())
            dialog?.show()
        }
    }

    /**
     * This is evaluated only once. If context is null at first access, the null is cached and
     * every later row click is ignored.
     */
    private val dialog: ActivityEditDialog? by lazy {
        context?.let { vxt -> ActivityEditDialog(vxt, viewModel) }
    }
    private var descriptionText: TextView? = null
    private var fitbitItem: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding fields are read right after this call, so super.onCreateView must have set
        // up binding by the time it returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        descriptionText = view?.findViewById(R.id.description)
        fitbitItem = view?.findViewById(R.id.item_activity_fitbit)
        binding.menuButton.setOnClickListener { view: View -> onSettingsClick(view) }
        binding.copyActivityButton.setOnClickListener { view: View -> onCopyClick(view) }
        binding.activityList.adapter = adapter

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again each time the view is recreated.
        viewModel.uiState.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.messageEvents.observe(viewLifecycleOwner) { handleEvent(it) }

        binding.addActivityButton.setOnClickListener { view: View -> onPlusClick(view) }
        lifecycle.addObserver(viewModel)
        return view
    }

    private fun onSettingsClick(view: View) {
        parentFragmentManager.showBottomSheetOnce(ActivityWidgetMenuFragment::class.java)
    }

    private fun onCopyClick(view: View) {
        AnalyticsTracker.trackSimpleEvent("Activity_Copy_Open")
        parentFragmentManager.showBottomSheetOnce(CopyActivityDialogFragment::class.java)
    }

    private fun onPlusClick(view: View) {
        AnalyticsTracker.trackEvent("Activity_Plus_Tap", "ButtonLocation" to "widget")
        viewModel.openActivityScreen()
    }

    /**
     * Only AuthCancelled and ShowError show a short toast; any other event type is ignored.
     */
    private fun handleEvent(event: ActivityWidgetEvent) {
        if (event is ActivityWidgetEvent.AuthCancelled) {
            Toast.makeText(
                context,
                getString(R.string.auth_cancel),
                Toast.LENGTH_SHORT,
            ).show()
        } else if (event is ActivityWidgetEvent.ShowError) {
            Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The empty view appears only when there are no exercises and Fitbit is off. The description
     * truncates tracker calories, while the headline rounds the sum. For example, with exercise
     * 120.4 and tracker 80.9, the description shows 80 and the total 201.3 shows 201.
     */
    private fun renderState(state: ActivityWidgetViewState) {
        adapter.alternateRows = state.isFitbitEnable
        adapter.items = state.dailyExercises
        binding.emptyView.visibility =
            if (state.dailyExercises.isNotEmpty() || state.isFitbitEnable) {
                View.GONE
            } else {
                View.VISIBLE
            }

        descriptionText?.text =
            context?.getString(
                R.string.activity_description_custom,
                state.trackerBurnedCals.toInt(),
            )

        fitbitItem?.visibility =
            if (state.isFitbitEnable) View.VISIBLE else View.GONE

        binding.kcalBurnedText.text =
            resources.getString(
                R.string.activity_kcal_burned,
                (state.exerciseBurnedCals + state.trackerBurnedCals).roundToInt(),
            )
    }
}
