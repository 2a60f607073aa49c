/*
 * Shows a bottom-sheet dialog for ending a fast, drawn in Compose from the end-fasting view
 * model's state stream. Each user action becomes a FastingEvent sent to that view model. When its
 * event stream emits TipObject, the shared widget view model is told to stop tracking and the
 * sheet closes. Both view models are scoped to the parent fragment, so the sheet must be hosted by
 * one.
 */
package fasting.end

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.fasting.widget.FastingViewModel as FastingWidgetViewModel
import app.fasting.widget.FastingWidgetEvent
import app.ui.ComposeDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import fasting.end.Screen.TipObject
import ui.AlertView

class EndFastingBottomSheetFragment : ComposeDialog() {

    // Hands out the view model instance already held by the hosting screen.
    private val viewModel by viewModels<FastingViewModel>({ requireParentFragment() }) {
        // The factory runs only when the parent's store has no instance yet; the unchecked cast
        // relies on the graph returning the requested type.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return graph.endFastViewModel() as T
            }
        }
    }

    /**
     * Shares the parent's widget view model, so StopTracking reaches the instance the parent
     * observes.
     */
    val sharedViewModel by viewModels<FastingWidgetViewModel>({ requireParentFragment() }) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return graph.fastingViewModel() as T
            }
        }
    }

    /**
     * Remembers the last delete confirmation so repeated taps don't stack dialogs.
     */
    private var dialog: Dialog? = null

    override val content = @Composable {
        // initialState() is used until the stream emits.
        val uiState = viewModel.states.observeAsState(viewModel.initialState())
        with(uiState.getUiState()) {
            EndFastingBottomSheet(
                startTime = fast.start,
                endTime = fast.end!!,
                goalDuration = fast.plan.duration,
                totalDuration = fast.elapsed,
                onSave = {
                    viewModel.sendEvent(FastingEvent.SaveFasting)
                },
                onDelete = {
                    showDeleteDialog()
                },
                onClose = {
                    dismiss()
                },
                onEndTimeChanged = {
                    viewModel.sendEvent(FastingEvent.EndTimeChanged(it))
                },
                onStartTimeChanged = {
                    viewModel.sendEvent(FastingEvent.DurationChanged(it))
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            events.observe(this@EndFastingBottomSheetFragment) {
                // Any other event is ignored here.
                if (it == TipObject) {
                    sharedViewModel.sendEvent(FastingWidgetEvent.StopTracking)
                    dismiss()
                }
            }
        }
    }


    /**
     * A value of another type throws ClassCastException.
     */
    private fun State<*>.getUiState() = value as EndFastingMenuState


    private fun showDeleteDialog() {
        // Passes when no dialog exists yet (null) or the previous one is closed.
        if (dialog?.isShowing != true) {
            AlertView.AlertDialogView(requireContext()).apply {
                applyTitle(getString(R.string.fasting_bottomSheet_label_deleteFast))
                applyMessage(getString(R.string.fasting_bottomSheet_label_areYouSureWantDeleteFast))
                onOkClick {
                    viewModel.sendEvent(FastingEvent.DeleteFasting)
                }
            }.dialog.apply {
                dialog = this
            }?.show()
        }
    }


}
