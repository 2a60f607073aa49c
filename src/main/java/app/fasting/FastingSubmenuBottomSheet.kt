/*
 * Presents a bottom-sheet dialog of fasting actions whose options follow the current fasting
 * state: stop tracking is offered while feeding, editing while fasting, and logging and cancel are
 * always present. Both view models are taken from the parent fragment's store through inner
 * factories that build them from graph, so this sheet shares their instances with the parent. Each
 * action sends an event or opens another dialog on parentFragmentManager, then dismisses this
 * sheet.
 */
package app.fasting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fasting.model.Fast
import app.fasting.start.FastingEvent
import app.fasting.start.StartFastingBottomSheetFragment
import app.fasting.start.FastingViewModel as StartFastingViewModel
import app.fasting.widget.FastingState
import app.fasting.widget.FastingViewModel
import app.fasting.widget.FastingWidgetEvent
import app.helpers.AnalyticsTracker
import app.ui.ComposeDialog
import app.ui.showDialog
import fasting.FastingLogBottomSheetFragment

class FastingSubmenuBottomSheet : ComposeDialog() {

  // Both view models are scoped to the parent fragment
  private val fastingViewModel: FastingViewModel
    by
    viewModels(
      ownerProducer = { requireParentFragment() },
      factoryProducer = { FastingViewModelFactory() })

  private val fastEditViewModel: StartFastingViewModel
    by
    viewModels(
      ownerProducer = { requireParentFragment() },
      factoryProducer = { FastEditViewModelFactory() })

  /**
   * Until the LiveData emits, Loading is used, which shows neither stop nor edit. The edit click
   * checks the state again with a safe cast, so a tap after the state has left Fasting does
   * nothing.
   */
  override val content: @Composable () -> Unit = {
    val fastingState = fastingViewModel.states.observeAsState(FastingState.Loading).value
    FastingSubmenuBottomSheet(
      showStopTracking = fastingState is FastingState.Feeding,
      showEditFast = fastingState is FastingState.Fasting,
      onStopTrackingClick = { stopTracking() },
      onLogClicked = { showEditDialog() },
      onEditClicked = { (fastingState as? FastingState.Fasting)?.fast?.let { editFast(it) } },
      onCancelClicked = { dismiss() })
  }

  private fun editFast(fast: Fast) {
    AnalyticsTracker.trackSimpleEvent("Fasting_EditFast_Tap")
    // The edit event goes to the parent-scoped view model before the start-fasting sheet is
    // opened, and the sheet is opened on the parent's manager because this dialog closes right
    // after.
    fastEditViewModel.sendEvent(FastingEvent.EditFast(fast))
    showDialog(parentFragmentManager, StartFastingBottomSheetFragment::class.java)
    dismiss()
  }

  private fun showEditDialog() {
    // Opened on parentFragmentManager so the log sheet outlives this dialog's dismissal.
    showDialog(parentFragmentManager, FastingLogBottomSheetFragment::class.java)
    dismiss()
  }

  private fun stopTracking() {
    AnalyticsTracker.trackSimpleEvent("Fasting_StopTracking")
    fastingViewModel.sendEvent(FastingWidgetEvent.StopTracking)
    dismiss()
  }

  inner
  /**
   * Inner so it can reach graph on the enclosing dialog. create ignores modelClass and returns
   * graph.fastingViewModel(); the provider calls it only when the parent's store has no instance
   * yet.
   */
  class FastingViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return graph.fastingViewModel() as T
    }
  }

  /**
   * Same pattern as the other factory, backing the edit view model with
   * graph.startFastViewModel().
   */
  inner class FastEditViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return graph.startFastViewModel() as T
    }
  }
}
