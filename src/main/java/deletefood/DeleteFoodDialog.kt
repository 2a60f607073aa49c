/*
 * Shows a delete confirmation for a food and passes the answer to DeleteFoodViewModel. It renders
 * state and reacts to effects: Initialized shows the prompt, delete and cancel send Confirm or
 * Dismiss, and Consumed or Close dismisses it. No Delete is sent here, so until one arrives the
 * state stays Idle and no prompt appears.
 */
package deletefood

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.injection.component
import app.ui.consumable.BaseDeleteConsumableDialog

import keto.droid.zenrovel.com.ketodiettracker.R

class DeleteFoodDialog : BaseDeleteConsumableDialog() {

    val viewModel by createViewModelLazy(
        viewModelClass = DeleteFoodViewModel::class,
        storeProducer = ActivityViewModelStoreProvider(this),
        extrasProducer = ActivityCreationExtrasProvider(null, this),
        factoryProducer = { ViewModelFactory(this) }
    )

    class ViewModelFactory(
        private val fragment: DeleteFoodDialog
    ) : ViewModelProvider.Factory {

        // Hands out the view model instance held by the host activity
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return fragment.component().deleteFoodViewModel() as T
        }
    }

    private fun showConfirmation(state: DeleteState.Initialized) {
        val title = getString(R.string.deleteFoodFromEditMealTitle)
        // isConsumed comes from the Delete event's permanent flag and picks the subtitle.
        val subtitle = getString(
            if (state.isConsumed) R.string.myIxviLixFromMealsSubtitle
            else R.string.deleteFoodFromEditMealSubtitle
        )
        showDeleteConfirmation(title = title, info = subtitle, showIcon = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.states.observe(viewLifecycleOwner) { state ->
            if (state is DeleteState.Initialized) {
                showConfirmation(state)
            }
        }
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event is ConsumeEffect.Consumed || event is ConsumeEffect.Close) {
                dismiss()
            }
        }
    }

    override fun onCancel() {
        // Dismissing waits for the Close effect the view model publishes in reply.
        viewModel.sendEvent(DeleteEvent.Dismiss)
    }

    override fun onDelete() {
        // Has effect only while the state is Initialized; otherwise the dialog stays open.
        viewModel.sendEvent(DeleteEvent.Confirm)
    }

}
