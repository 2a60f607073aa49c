/*
 * A confirmation dialog for deleting a consumed record, driven by a view model it shares with its
 * parent fragment. An Initialized state draws the confirmation, and the buttons send Cancel or
 * Confirm. The dialog only closes when a Dismiss effect comes back, so the view model decides when
 * it goes away.
 */
package ixvilix

import android.os.Bundle
import android.view.View
import app.injection.component
import app.ui.consumable.BaseDeleteConsumableDialog
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.parentFragmentViewModelDelegate

class DeleteConsumedDialog : BaseDeleteConsumableDialog() {
    // Shares the view model owned by the parent host instead of creating its own
    val viewModel: DeleteConsumedViewModel by parentFragmentViewModelDelegate { component().deleteConsumedViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both observers are bound to viewLifecycleOwner, so a recreated view registers fresh ones
        // and the old ones stop with the old view.
        super.onViewCreated(view, savedInstanceState)

        // Each Initialized state redraws the confirmation; Uninitialized draws nothing, so the
        // dialog stays empty until a Load arrives.
        viewModel.states.observe(viewLifecycleOwner) { state ->
            when(state) {
                    State2.Uninitialized -> {  }
                    is State2.Initialized -> showDeleteDialog(state)
            }
        }
        // Only Dismiss closes the dialog; Clear and ConsumedEffect are left to other observers of
        // the shared view model.
        viewModel.events.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is Effect.Dismiss -> dismiss()
                Effect.Clear -> {  }
                is Effect.ConsumedEffect -> {  }
            }
        }
    }

    /**
     * Cancel always dismisses, whether or not a record was loaded.
     */
    override fun onCancel() {
        // Cancel is only forwarded; the dialog closes when the view model answers with Dismiss,
        // not here.
        viewModel.sendEvent(Event.Cancel)
    }

    override fun onDelete() {
        // Confirm is forwarded too; after a Load, the view model answers with the record and then
        // Dismiss.
        viewModel.sendEvent(Event.Confirm)
    }

    /**
     * The text is fixed, so the loaded record's contents never appear in it.
     */
    private fun showDeleteDialog(state: State2) {
        val title = getString(R.string.ixviLixFromMealsTitle)
        val subtitle = getString(R.string.ixviLixFromMealsSubtitle)
        showDeleteConfirmation(title, subtitle, false)
    }
}
