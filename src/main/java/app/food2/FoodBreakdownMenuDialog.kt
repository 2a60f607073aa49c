/*
 * Bottom menu dialog with a switch for breaking the food list down by meals and a cancel button.
 * It shares FoodBreakdownViewModel with the hosting activity. It observes the view model's state
 * to set the switch, and sends OnBreakdownStateChanged when the user flips it. Views are looked up
 * in onCreateView, so the observer and listeners are attached afterwards in onViewCreated.
 */
package app.food2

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
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.base.BaseBottomMenuDialog

class FoodBreakdownMenuDialog : BaseBottomMenuDialog() {
    /**
     * Set in onCreateView and left null if the layout lacks the id; every use below is null-safe.
     */
    private var breakdownSwitch: SwitchCompat? = null
    private var cancelButton: Button? = null

    // Shares the view model held by the hosting activity
    private val viewModel: FoodBreakdownViewModel by createViewModelLazy(
        FoodBreakdownViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
        { FoodBreakdownViewModelFactory(this) }
    )

    /**
     * The layout that the base dialog inflates in super.onCreateView.
     */
    override fun getLayoutResId(): Int = R.layout.food_widget_menu_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.run {
            breakdownSwitch = findViewById(R.id.sw_breakdown_by_meals)
            cancelButton = findViewById(R.id.btn_cancel)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle, so updates stop when the dialog's view is destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { updateSwitch(it) }
        breakdownSwitch?.setOnCheckedChangeListener(::onCheckedChanged)
        cancelButton?.setOnClickListener(::onCancelClicked)
    }

    /**
     * Each check change, except one made by updateSwitch, sends an event that saves the setting
     * and is tracked.
     */
    private fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        viewModel.onEvent(BreakdownEvent.OnBreakdownStateChanged(checked))
    }

    private fun onCancelClicked(view: View) {
        // Only dismisses; the switch value is not reverted.
        dismiss()
    }

    private fun updateSwitch(state: FoodWidgetState) {
        breakdownSwitch?.setOnCheckedChangeListener(null)
        breakdownSwitch?.isChecked = state.isBreakDownByMealsMode
        // Reattached after the update so later user changes send events again.
        breakdownSwitch?.setOnCheckedChangeListener(::onCheckedChanged)
    }

    class FoodBreakdownViewModelFactory(private val dialog: FoodBreakdownMenuDialog) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The instance comes from the app tracker, not a constructor call; the unchecked cast
            // holds only when modelClass is FoodBreakdownViewModel.
            return dialog.getAppTracker().foodBreakdownViewModel() as T
        }
    }
}
