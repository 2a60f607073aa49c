/*
 * Hosts the recipe-report dialog. The companion show() packs the recipe id and a result callback
 * into the arguments. The Compose content renders view-model state and turns user input into
 * events. onViewCreated subscribes to view-model actions, then sends the id. An Idle or Reported
 * action dismisses the dialog, and Reported also passes its flag to the callback; other actions
 * are ignored.
 */
package app.feature.reportrecipe

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.ComposeDialog
import java.io.Serializable

class ReportRecipeBottomSheetFragment: ComposeDialog() {

    //region Properties
    val remoteId: Long by lazy { arguments?.getLong("remote_id") ?: 0 }
    /**
     * Read lazily from the arguments written by show() and cast back to the function type.
     */
    val onReportCallback: ((Boolean) -> Unit) by lazy { arguments?.getSerializable("on_report_callback") as ((Boolean) -> Unit) }
    /**
     * Built through ViewModelFactory, so the instance comes from fragment.graph instead of a
     * default constructor.
     */
    private val viewModel by viewModels<ReportRecipeViewModel> { ViewModelFactory(this) }
    //endregion Properties

    override val content: @Composable () -> Unit = {
        val state = viewModel.states.observeAsState().value
        state?.let { state ->
            ReportRecipeBottomSheet(
                state = state,
                onReasonSelect = { reason -> viewModel.sendEvent(ReportRecipeEvent.ChangeReason(reason)) },
                dontShow = state.blacklist,
                onCommentEdit = { text -> viewModel.sendEvent(ReportRecipeEvent.EditComment(text)) },
                // Send submits the report (the view model saves it on Dismiss); close only closes.
                onSendClicked = { viewModel.sendEvent(ReportRecipeEvent.Dismiss) },
                onCloseClicked = { dismiss() },
                onDontShowClicked = { value -> viewModel.sendEvent(ReportRecipeEvent.DontShowAgain(value)) }
            )
        }
    }

    companion object {
        /**
         * Shows a report fragment.
         */
        fun show(fragmentManager: FragmentManager, remoteId: Long, onReported: (Boolean) -> Unit) {
            // The class simple name is both the lookup tag and the show tag, so calling this while
            // one is already attached does nothing.
            if (fragmentManager.findFragmentByTag(ReportRecipeBottomSheetFragment::class.simpleName) == null) {
                ReportRecipeBottomSheetFragment().apply {
                    arguments = Bundle().apply {
                        putLong("remote_id", remoteId)
                        putSerializable("on_report_callback", onReported as Serializable)
                    }
                }.show(fragmentManager, ReportRecipeBottomSheetFragment::class.simpleName)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is removed together with the view.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                ReportRecipeAction.Idle -> {}
                is ReportRecipeAction.Reported -> onReportCallback(event.reported)
                else -> return@observe
            }
            // Reached only for Idle and Reported; any other action returns early and leaves the
            // dialog open.
            dismiss()
        }

        // Sent after the observer is registered, passing the id read from the arguments to the
        // view model.
        viewModel.sendEvent(ReportRecipeEvent.SetRemoteId(remoteId))
    }

    //region ViewModelFactory
    class ViewModelFactory(private val fragment: ReportRecipeBottomSheetFragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns the graph's report view model, cast unchecked
            // to T.
            return fragment.graph.reportRecipeViewModel() as T
        }
    }
    //endregion ViewModelFactory
}
