/*
 * Shows a food entry in a bottom sheet inside a dialog and connects two view models. The
 * activity-scoped food model supplies the sheet's state and receives every user action from it.
 * When it emits ShowConsumed, the entry is loaded into the fragment-scoped delete model. That
 * model's Clear effect opens the delete dialog, and its consumed effect sends DeleteConfirmed back
 * to the food model. The food model's Dismiss effect closes this dialog.
 */
package app.foodedit

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.foodinfo.ui.ShowFragmentBottomSheet
import app.injection.component
import app.ui.showDialog
import app.ui.ComposeDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import ixvilix.Effect
import ixvilix.Event
import ixvilix.DeleteConsumedDialog
import ixvilix.DeleteConsumedViewModel

class ComposeConsumedFoodInfoFragment : ComposeDialog() {

    // Scoped to the host activity so it is shared with the screen that opened this dialog
    private val foodViewModel: FoodEditViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = {
            object : ViewModelProvider.Factory {

                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The factory ignores modelClass and returns the component's food edit model;
                    // the cast holds because this factory only serves this property.
                    return component().foodEditViewModel() as T
                }
            }
        }
    )

    /**
     * Owned by this fragment, so each dialog instance gets its own delete model, cleared when the
     * fragment is destroyed.
     */
    private val editViewModel: DeleteConsumedViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            object : ViewModelProvider.Factory {

                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return component().deleteConsumedViewModel() as T
                }
            }
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so effects stop arriving once the view is
        // destroyed.
        editViewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                Effect.Clear -> {
                    // Shown through childFragmentManager, so the delete dialog belongs to this
                    // fragment and goes away with it.
                    showDialog(childFragmentManager, DeleteConsumedDialog::class.java)
                }
                is Effect.ConsumedEffect -> {
                    // A consumed result finishes the flow by asking the shared model to delete; the
                    // delete itself is done there.
                    foodViewModel.sendEvent(FoodEditEvent.DeleteConfirmed)
                }
                else -> Unit
            }
        }
        foodViewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                is FoodEditEffect.ShowConsumed -> {
                    editViewModel.sendEvent(Event.Load(it.consumed))
                }
                FoodEditEffect.Dismiss -> {
                    dismiss()
                }
                else -> Unit
            }
        }
    }

    override val content: @Composable () -> Unit = @Composable {
        // While the state is null or not yet Initialized, nothing is drawn.
        foodViewModel.states.observeAsState().value?.let {
            if (it is FoodEditState.Initialized) {
                // The trash button is always visible here. Each callback only forwards an event to
                // the food model, and the resulting state change comes back through states.
                ShowFragmentBottomSheet(
                    it,
                    it.countNetCarbs,
                    deleteVisible = true,
                    it.isValueChanged(),
                    stringResource(R.string.savebutton),
                    it.goals,
                    onServingPositionChange = {
                        foodViewModel.sendEvent(FoodEditEvent.ItemSelected(it))
                    },
                    onAmountChange = {
                        foodViewModel.sendEvent(FoodEditEvent.PortionChanged(it))
                    },
                    onCloseClicked = {
                        foodViewModel.sendEvent(FoodEditEvent.Close)
                    },
                    onFavoriteClicked = {
                        foodViewModel.sendEvent(FoodEditEvent.FavoriteToggled(it))
                    },
                    onTrashClicked = {
                        foodViewModel.sendEvent(FoodEditEvent.DeleteRequested)
                    },
                    onSelect = {
                        foodViewModel.sendEvent(FoodEditEvent.Save)
                    }
                )
            }
        }
    }
}
