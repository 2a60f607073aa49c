/*
 * Shows the fasting log in a Compose dialog and asks for confirmation in an alert before sending
 * each delete to the log view model. A NavigateBack effect from that model makes the parent's
 * fasting view model reload the day.
 */
package fasting

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.fasting.widget.FastingWidgetEvent
import app.fasting.widget.FastingViewModel
import app.ui.ComposeDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import ui.AlertView

class FastingLogBottomSheetFragment : ComposeDialog() {

    private var dialog: Dialog? = null

    /**
     * The factory ignores modelClass and casts the graph's instance to T.
     */
    private val viewModel: FastingLogViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return graph.fastingLogViewModel() as T
            }
        }
    }

    /**
     * Scoped to the parent fragment, so this is the parent's instance, and requireParentFragment
     * throws if the dialog has no parent fragment.
     */
    private val fastingViewModel: FastingViewModel by viewModels({ requireParentFragment() }) {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return graph.fastingViewModel() as T
            }
        }
    }

    /**
     * The initial state covers the first composition, before the LiveData has a value.
     */
    override val content: @Composable () -> Unit = {
        val uiState = viewModel.states.observeAsState(viewModel.initialState()).value

        FastingLogBottomSheet(
            fasts = uiState.fasts,
            onFastDelete = { id -> showRemoveConfirmation(id) },
            onCloseClicked = { dismiss() }
        )
    }

    private fun showRemoveConfirmation(id: Long) {
        // Skips a second alert while one is still open, so repeated delete taps don't stack
        // dialogs.
        if (dialog?.isShowing == true) return

        dialog = AlertView.AlertDialogView(requireContext()).apply {
            applyTitle(getString(R.string.fasting_removing_confirmation_title))
            applyMessage(getString(R.string.fasting_removing_confirmation_subtitle))
            onOkClick {
                viewModel.sendEvent(FastingIntent.DeleteIntent(id))
            }
        }.dialog

        dialog?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment itself is the lifecycle owner here, and effects other than NavigateBack are
        // ignored.
        viewModel.events.observe(this) { option ->
            when (option) {

                FastingLogEffect.NavigateBack -> {
                    fastingViewModel.sendEvent(FastingWidgetEvent.LoadDay)
                }

                else -> Unit
            }
        }
    }
}
