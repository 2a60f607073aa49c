/*
 * Shows a bottom sheet that lists a day's water intakes, where entries can be removed, the unit
 * switched and the edits saved or cancelled. The view model comes from the app tracker through a
 * custom factory. Its states LiveData drives bindState, which writes the date label, rebinds
 * listeners and pushes intakes and unit into the adapter. User actions go back as WaterLogIntent
 * events: RemoveIntake from rows, SetWaterUnit from the switch and SaveIntakes before dismiss. The
 * views holder and adapter are both set before observation starts, since bindState reads them.
 */
package app.water.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DateRepository
import app.water.WaterUnit
import app.waterlog.WaterLogIntent
import app.waterlog.WaterLogState
import app.waterlog.WaterLogViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.SimpleDateFormat
import java.util.Calendar
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import ui.base.BaseBottomSheetDialogFragment

@StabilityInferred(parameters = 0)
class WaterLogDialog : BaseBottomSheetDialogFragment() {

    /**
     * Created in onViewCreated before the state observer is registered, so bindState never sees it
     * uninitialized.
     */
    private lateinit var waterListAdapter: WaterLogAdapter
    /**
     * Stays null if the base class inflates no view, and bindState then returns early.
     */
    private var views: Views? = null

    private val viewModel by viewModels<WaterLogViewModel> {
        object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and returns the tracker's view model, so the
                // unchecked cast only holds for WaterLogViewModel.
                return getAppTracker().waterLogViewModel() as T
            }
        }
    }

    companion object {
        fun create(): WaterLogDialog = WaterLogDialog()
    }

    private fun bindState(state: WaterLogState) {
        val v = views ?: return
        // Date label
        val cal = Calendar.getInstance()
        // The reference day is shifted by -1 and then +2 to test yesterday and tomorrow in turn,
        // comparing both year and day of year so a year boundary counts. Example: on Jan 1 a state
        // dated Jan 2 fails the today check, Dec 31 fails on year, and Jan 2 then matches
        // tomorrow.
        val now = Calendar.getInstance()
        cal.time = DateRepository.Defaults.dayToDate(state.appDate.encoded)
        var result = ""
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            result = getString(R.string.today)
        } else {
            now.add(Calendar.DAY_OF_YEAR, -1)
        }
        if (result.isEmpty() && now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            result = getString(R.string.yesterday)
        }
        if (result.isEmpty()) {
            now.add(Calendar.DAY_OF_YEAR, 2)
        }
        if (result.isEmpty() && now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            result = getString(R.string.tomorrow)
        }
        // Uses the default locale. With no relative word the label is the formatted date alone,
        // otherwise the word, a comma and the date.
        val formatter = SimpleDateFormat("MMM d")
        v.dateView.text = if (result.isEmpty()) formatter.format(DateRepository.Defaults.dayToDate(state.appDate.encoded)) else "$result, ${formatter.format(DateRepository.Defaults.dayToDate(state.appDate.encoded))}"

        // Switch listeners
        v.metricSwitch.setOnClickListener { onSwitchClick(it) }
        // onUnitSelected maps positions 1 and 2 to OZ and CUP and anything else to ML, so tab
        // order and enum ordinals must agree for this round trip.
        v.metricSwitch.setSelectedTab(state.waterUnit.ordinal)
        // Rebound on every emission so the lambda holds the latest state, which the early return
        // in onUnitSelected compares against.
        v.metricSwitch.setOnSwitchListener { pos, tabText -> onUnitSelected(state, pos, tabText) }

        v.waterList.adapter = waterListAdapter
        v.cancelButton.setOnClickListener { onCancelClick(it) }
        v.saveButton.setOnClickListener { onSaveClick(it) }

        // Data
        waterListAdapter.items = state.allIntakes.toList()
        // The intakes are copied with toList before being handed over, then the unit is set.
        waterListAdapter.unit = state.waterUnit
    }

    private fun onSwitchClick(@Suppress("UNUSED_PARAMETER") view: View?) {
    }

    private fun onUnitSelected(state: WaterLogState, position: Int, @Suppress("UNUSED_PARAMETER") tabText: String?) {
        // Reselecting the current tab sends no analytics and no intent.
        if (position == state.waterUnit.ordinal) return
        val unit = when (position) {
            1 -> WaterUnit.OZ
            2 -> WaterUnit.CUP
            else -> WaterUnit.ML
        }
        // If the fragment is detached the name is empty, yet the events are still tracked.
        val name = context?.getString(unit.labelStringId).orEmpty()
        app.helpers.AnalyticsTracker.setProperty("WaterUnits", name)
        app.helpers.AnalyticsTracker.trackEvent("Water_Units_Switch", Pair("units", name), Pair("Location", "log"))
        viewModel.sendEvent(WaterLogIntent.SetWaterUnit(unit))
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Closes without sending SaveIntakes.
        dialog?.cancel()
    }

    /**
     * The save intent is sent before dismiss: the view model handles it at once and deletes
     * outside its own scope, so clearing it as the sheet closes does not drop the removals.
     */
    private fun onSaveClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.sendEvent(WaterLogIntent.SaveIntakes)
        dismiss()
    }

    override fun getLayoutResId(): Int = R.layout.water_widget_log_dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The holder looks each view up once per created view.
        if (v != null) views = Views(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each row's removal goes straight to the view model as RemoveIntake.
        waterListAdapter = WaterLogAdapter { intake ->
            viewModel.sendEvent(WaterLogIntent.RemoveIntake(intake))
        }
        // Expands the bottom sheet to the window height minus the dialog margin once laid out
        view.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so the sizing runs only on the first layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val d = dialog ?: return
                val sheet = d.findViewById<android.widget.FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                val height = activity?.window?.decorView?.measuredHeight ?: 0
                val layoutParams = sheet.layoutParams
                // Example: a decor height of 2000 px and a margin of 100 px give a sheet height of
                // 1900 px.
                layoutParams.height = height - sheet.resources.getDimensionPixelOffset(R.dimen.water_dialog_margin)
                // Peek height equals full height, so the sheet does not rest half open.
                behavior.peekHeight = layoutParams.height
                sheet.layoutParams = layoutParams
            }
        })
        // Tied to the view lifecycle, so no state is bound after the view is destroyed.
        viewModel.states.observe(viewLifecycleOwner) { state -> bindState(state) }
    }

    private class Views(view: View) {
        val metricSwitch: lib.kingja.switchbutton.SwitchMultiButton = view.findViewById(R.id.swb_metric)
        val saveButton: HideableFab = view.findViewById(R.id.btn_save)
        val cancelButton: AppCompatImageView = view.findViewById(R.id.iv_cancel)
        val dateView: TextView = view.findViewById(R.id.tv_date)
        val waterList: RecyclerView = view.findViewById(R.id.rcv_water_list)
    }
}
