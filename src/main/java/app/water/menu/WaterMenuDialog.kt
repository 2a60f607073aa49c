/*
 * Shows a bottom-sheet menu for the water tracker. It displays the daily goal in the selected
 * unit, lets the user switch units, and opens the water-log or goal editor. State flows from the
 * view model's states LiveData into updateViews, which fills the goal text and selects the unit
 * tab. A tab tap goes to onUnitSelected, which records analytics and sends a UnitDose event back
 * to the view model. The view holder is built in onCreateView and must exist before onViewCreated
 * wires the click listeners. The two editor links use time-gated listeners that show another
 * dialog and then dismiss this menu.
 */
package app.water.menu

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.helpers.AnalyticsTracker
import app.helpers.quantityText
import app.water.WaterDose
import app.water.WaterState
import app.water.WaterTrackerViewModel
import app.water.WaterUnit
import app.water.ui.WaterGoalDialog as EditGoalDialog
import app.water.ui.WaterLogDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import lib.kingja.switchbutton.SwitchMultiButton
import ui.base.BaseBottomSheetDialogFragment

class WaterMenuDialog : BaseBottomSheetDialogFragment() {

    //region Initialization & lifecycle

    val viewModel: WaterTrackerViewModel by createViewModelLazy(
        WaterTrackerViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
    ) { ViewModelFactory(this) }

    /**
     * This stays null if the base class inflates no view. Every user of it then returns early.
     */
    private var views: WaterMenuViews? = null

    override fun getLayoutResId(): Int = R.layout.water_widget_menu_layout

    override val themeResId: Int
        get() = R.style.BottomMenuDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The holder is built only when the base class actually produced a view.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        this.views = WaterMenuViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once this dialog's view is destroyed.
        this.viewModel.states.observe(viewLifecycleOwner) {
            state: WaterState -> this.updateViews(state)
        }

        val views = this.views ?: return

        // The 600 ms window ignores repeated taps on the same link that arrive too quickly.
        views.editLogText.setOnClickListener(WaterLogClickListener(this, 600L))
        views.editGoalLayout.setOnClickListener(EditGoalClickListener(this, 600L))
        views.cancelButton.setOnClickListener { v: View -> this.onCloseClick(v) }
    }

    //endregion

    //region UI data exchange

    private fun updateViews(state: WaterState) {
        val views = this.views ?: return

        // Selecting a tab notifies the listener, so a no-op listener is set while the current unit is selected.
        views.unitSwitch.setOnSwitchListener { index, value -> this.onUnitChanged(index, value) }

        // This converts the millilitre goal into the selected unit. For example, a 2000 ml goal
        // with a 250 ml unit gives 8, and quantityText then picks the plural-aware string for that
        // count.
        val goalInUnits = state.goalMl / state.waterUnit.ml
        views.currentGoalText.setText(
            resources.quantityText(state.waterUnit.waterInUnitsStringId, goalInUnits)
        )

        // The tab index is taken from the unit's enum ordinal.
        views.unitSwitch.setSelectedTab(state.waterUnit.ordinal)
        // The listener captures this particular state. Each new state re-installs it, so the
        // comparison in onUnitSelected always uses the unit shown most recently.
        views.unitSwitch.setOnSwitchListener { index, value -> this.onUnitSelected(state, index, value) }
    }

    //endregion

    //region UI event handlers

    private fun onUnitChanged(
        index: Int,
        value: String,
    ) {
        // Intentionally empty.
    }

    private fun onUnitSelected(
        state: WaterState,
        index: Int,
        value: String,
    ) {
        // Tapping the tab that is already selected sends nothing and tracks nothing.
        if (index == state.waterUnit.ordinal) {
            return
        }

        // Index 1 maps to OZ and 2 to CUP. Any other index, including 0, falls back to ML.
        val newUnit = when (index) {
            1 -> WaterUnit.OZ
            2 -> WaterUnit.CUP
            else -> WaterUnit.ML
        }

        val unitLabel = this.requireContext().getString(newUnit.labelStringId)

        // The user property is set first, so the event that follows is recorded with the new unit
        // label.
        AnalyticsTracker.setProperty("WaterUnits", unitLabel)
        AnalyticsTracker.trackEvent(
            "Water_Units_Switch", "units" to unitLabel, "Location" to "Submenu",
        )

        viewModel.sendEvent(WaterDose.UnitDose(newUnit))
    }

    private fun onCloseClick(view: View) {
        this.dismiss()
    }

    //endregion

    //region Inner classes

    private class WaterMenuViews(view: View) {

        /**
         * Each lookup result is stored in a non-null type. A missing id therefore throws while the
         * holder is built inside onCreateView, rather than failing later on first use.
         */
        val currentGoalText: TextView = view.findViewById(R.id.tv_cur_goal)
        val cancelButton: Button = view.findViewById(R.id.btn_cancel)
        val editGoalLayout: View = view.findViewById(R.id.ll_edit_water_goal)
        val editLogText: TextView = view.findViewById(R.id.tv_edit_water_log)
        val unitSwitch: SwitchMultiButton = view.findViewById(R.id.swb_metric)
    }

    private class WaterLogClickListener(
        private val dialog: WaterMenuDialog,
        private val intervalMs: Long,
    ) : View.OnClickListener {

        /**
         * Starting at 0 lets the first tap through, because elapsed time since boot is normally
         * far above 600 ms.
         */
        private var lastClickTime = 0L

        override fun onClick(view: View) {
            view.isClickable = false

            val elapsedRealtime = SystemClock.elapsedRealtime()
            var timeElapsed = elapsedRealtime - this.lastClickTime > this.intervalMs
            // The timestamp is updated on every tap, even an ignored one, so steady tapping keeps
            // extending the block. With taps at 1000, 1400 and 1900 ms, only the first opens the
            // log, since 400 and 500 ms are both under the limit.
            this.lastClickTime = SystemClock.elapsedRealtime()

            view.isClickable = true

            if (timeElapsed) {
                AnalyticsTracker.trackSimpleEvent("Water_EditWaterLog_Open")
                // The new dialog is shown through the menu's parent fragment manager, so it stays
                // up after this menu is dismissed on the next line.
                WaterLogDialog.create().show(
                    this.dialog.parentFragmentManager, WaterLogDialog::class.java.name,
                )

                this.dialog.dismiss()
            }
        }
    }

    private class EditGoalClickListener(
        private val dialog: WaterMenuDialog,
        private val intervalMs: Long,
    ) : View.OnClickListener {

        private var lastClickTime = 0L

        /**
         * This uses the same time gate as WaterLogClickListener, but it opens the goal editor
         * instead.
         */
        override fun onClick(view: View) {
            view.isClickable = false

            val elapsedRealtime = SystemClock.elapsedRealtime()
            var timeElapsed = elapsedRealtime - this.lastClickTime > this.intervalMs
            this.lastClickTime = SystemClock.elapsedRealtime()

            view.isClickable = true

            if (timeElapsed) {
                AnalyticsTracker.trackSimpleEvent("Water_EditGoal_Open")
                EditGoalDialog.newInstance().show(
                    this.dialog.parentFragmentManager, EditGoalDialog::class.java.name,
                )

                this.dialog.dismiss()
            }
        }
    }

    private class ViewModelFactory(private val dialog: WaterMenuDialog) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the app tracker's water view model is returned with an
            // unchecked cast. This works only when the requested class is WaterTrackerViewModel,
            // as the lazy delegate above asks.
            return this.dialog.getAppTracker().waterTrackerViewModel() as T
        }
    }

    //endregion
}
