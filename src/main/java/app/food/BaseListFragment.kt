/*
 * Hosts a tabbed food selector and routes events between four view models: the subclass's search
 * processor, a quick-food model, a food-info model and an activity-scoped purchases model. In
 * onCreateView it observes each model's LiveData. Single events become dialogs, bottom sheets or a
 * camera permission request, or are turned into RecipeEvent user events and sent back to the
 * processor. Each state render moves the pager to the state's current tab and detaches the tab
 * listener while the search selector and subclass update. Subclasses supply the view model and
 * tabs and can hook onSingleEvent and onStateRendered. The factories ask the host activity for
 * each model instance.
 */
package app.food

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.foodsearch.RecipeDetailViewModel
import app.helpers.showBottomSheetOnce
import app.ui.show
import com.google.android.material.tabs.TabLayout
import keto.droid.lappir.com.ketodiettracker.R
import melvano.QuickFoodDialogFragment
import melvano.EntryMode as QuickFoodEditorSingleEvent
import melvano.QuickFoodViewModel
import app.food.action.RecipeEvent as BaseFoodInfoSingleEvent
import app.food.SearchEffect as ConsumableSelectorSingleEvent
import app.food.action.RecipeCommand
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.SubscriptionResult
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.PurchasesViewModel as SubscriptionsViewModel
import app.nutrition.Food
import app.nutrition.Recipe
import ui.AlertView
import app.food.ListTab as TabModel

abstract class BaseListFragment : BaseTabsFragment() {

    /** The selector's view model, from each tab host (shared with its parent). */
    abstract fun getViewModel(): FoodSearchViewModel

    /**
     * Each read calls getViewModel() again, so the subclass decides whether the same instance
     * comes back every time.
     */
    val processor: FoodSearchViewModel get() = getViewModel()

    /** The host's tabs, in pager order. */
    abstract val tabs: List<TabModel>

    /**
     * Tab positions in the layout and pager index into this list, so its order must match the
     * pages.
     */
    override val tabItems: List<TabModel> get() = tabs

    /** Whether the host's tabs search (SearchFavouritesFragment's are; nothing reads it yet). */
    open val isSearchable: Boolean = false

    /**
     * The factory ignores the requested class and returns whatever the host activity's
     * quickFoodViewModel() gives, with an unchecked cast.
     */
    protected val quickFoodViewModel by viewModels<QuickFoodViewModel> {
        QuickFoodViewModelFactory(this)
    }

    /**
     * Open so a subclass can take the model from another store, for example a parent's, when the
     * sheet lives in a different fragment manager.
     */
    protected open val foodInfoViewModel by viewModels<RecipeDetailViewModel> {
        FoodInfoViewModelFactory(this)
    }

    /** Where the food info sheet is shown: the sheet reads [foodInfoViewModel] from its parent's store. */
    protected open val sheetManager: FragmentManager get() = childFragmentManager

    /**
     * Scoped to the activity, so the factory runs only if no SubscriptionsViewModel is already in
     * the activity's store.
     */
    private val purchasesViewModel by activityViewModels<SubscriptionsViewModel> {
        PurchasesViewModelFactory(this)
    }

    /**
     * Runs after the base handling of every processor event, including those the base already
     * acted on.
     */
    open fun onSingleEvent(singleEvent: ConsumableSelectorSingleEvent) {

    }

    /**
     * Runs inside renderViewState while the tab listener is detached, so tab changes made here
     * send no NewTabSelected.
     */
    open fun onStateRendered(state: ConsumableSelectorState) {

    }

    /**
     * Handles the processor's single events first, then always forwards the event to
     * onSingleEvent.
     */
    private fun baseRenderFoodInfoSingleEvents(event: ConsumableSelectorSingleEvent) {
        when (event) {
            is ConsumableSelectorSingleEvent.ShowFoodModel -> {
                // A confirmation dialog: only OK sends the removal, and cancel sends nothing.
                AlertView.create(requireContext()) {
                    setIconRes(R.drawable.ic_avocato_delete)

                    setTitle(getString(R.string.ixviLixFromMealsTitle))

                    setMessage(getString(R.string.this_will_not_affect_any_previously_saved_foods))

                    setOkText(getString(R.string.delete))

                    setCancelText(getString(R.string.cancel))

                    setOnOkClick {
                        processor.processUserEvent(
                            RecipeEvent.EatableRemoved(
                                event.model
                            )
                        )
                    }
                }.show()
            }
            is ConsumableSelectorSingleEvent.Dismiss -> {
                // The answer arrives in the callback registered in onCreate, which sends
                // ToggleChanged to the processor.
                activityResultLauncher.launch(Manifest.permission.CAMERA)
            }
            is ConsumableSelectorSingleEvent.ShowSettings -> {
                childFragmentManager.showBottomSheetOnce(PurchaseDialog::class.java)
            }
            is ConsumableSelectorSingleEvent.ShowRecipe -> {
                AlertView.create(requireContext()) {
                    setIconRes(R.drawable.ic_avocato_delete)

                    setTitle(getString(R.string.myIxviLixFromMealsTitle))

                    setMessage(getString(R.string.recipes_delete_text))

                    setOkText(getString(R.string.delete))

                    setCancelText(getString(R.string.cancel))

                    setOnOkClick {
                        processor.processUserEvent(
                            RecipeEvent.EatableRemoved(
                                event.model
                            )
                        )
                    }
                }.show()
            }
            is ConsumableSelectorSingleEvent.ShowGoals -> {
                // The sheet is shown in sheetManager first, and then the candidate goes to
                // foodInfoViewModel, with isEditing passed as liked.
                sheetManager.show(ComposeFoodInfoBottomSheetFragment::class.java)

                foodInfoViewModel.sendEvent(
                    RecipeCommand.CandidateConfirmed(
                        event.model,
                        event.existingEntry,
                        liked = event.isEditing
                    )
                )
            }
            ConsumableSelectorSingleEvent.OpenManualEntry -> {
                foodInfoViewModel.sendEvent(RecipeCommand.Closed)
            }
            ConsumableSelectorSingleEvent.ClearSearch -> {
                foodInfoViewModel.sendEvent(RecipeCommand.Saved)
            }
            else -> {}
        }

        onSingleEvent(event)
    }

    /**
     * Turns food-info sheet events into processor user events; events without a branch are
     * ignored.
     */
    private fun renderFoodSingleEvents(event: BaseFoodInfoSingleEvent) {
        when (event) {
            is BaseFoodInfoSingleEvent.LikeUpdated -> {
                processor.processUserEvent(
                    RecipeEvent.LikeUpdated(
                        event.like
                    )
                )
            }
            is BaseFoodInfoSingleEvent.CandidateLoaded -> {
                processor.processUserEvent(
                    RecipeEvent.CandidateChanged(
                        event.candidate, true
                    )
                )
            }
            is BaseFoodInfoSingleEvent.ModelLoaded -> {
                // The sheet's favourite switch: a favourite, as a row's heart sends it (the basket stays as it is).
                processor.processUserEvent(
                    RecipeEvent.FavoriteToggled(
                        event.model.source,
                        event.selected
                    )
                )
            }
            is BaseFoodInfoSingleEvent.CandidateRemoved -> {
                val source = event.candidate.source

                // Dispatches on the candidate's source type. A source that is neither Food nor
                // Recipe sends nothing.
                when (val model = event.candidate.source) {
                    is Food -> processor
                        .processUserEvent(
                            RecipeEvent.RecipeModelLoaded(
                                source as Food
                            )
                        )
                    is Recipe -> processor
                        .processUserEvent(
                            RecipeEvent.RecipeRemoved(
                                source as Recipe
                            )
                        )
                }
            }
            is BaseFoodInfoSingleEvent.RecipeReported -> {
                // A report sends Open only when blacklist is set; otherwise it has no effect here.
                if (event.blacklist) {
                    processor.processUserEvent(
                        RecipeEvent.Open
                    )
                }
            }
            is BaseFoodInfoSingleEvent.RecipeLoaded -> {
                processor
                    .processUserEvent(
                        RecipeEvent.RecipeEditRequested(
                            event.recipe
                        )
                    )
            }
            else -> {}
        }
    }

    /**
     * A quick-food event either opens the quick-food sheet or hands the chosen quick food to the
     * processor as a selected candidate.
     */
    private fun renderQuickDialogNews(event: QuickFoodEditorSingleEvent) {
        when (event) {
            is QuickFoodEditorSingleEvent.EntryModeTwo -> {
                childFragmentManager.showBottomSheetOnce(QuickFoodDialogFragment::class.java)
            }
            is QuickFoodEditorSingleEvent.EntryModeQuickFood -> {
                processor.processUserEvent(
                    RecipeEvent.CandidateSelected(
                        event.quickFood
                    )
                )
            }
            else -> {}
        }
    }

    private fun renderViewState(state: ConsumableSelectorState) {
        // For example, with the pager on page 0 and state.pagesHolder.current at tabItems[2], 0
        // differs from 2, so a page change is posted. The posted block reads the newest state
        // rather than this one, so it lands on whatever tab is current when it runs.
        if (pager.currentItem != tabItems.indexOf(state.pagesHolder.current)) {
            pager.post {
                pager.currentItem = tabItems.indexOf(processor.states.value!!.pagesHolder.current)
            }
        }

        // Detaching this listener keeps tab updates made during rendering from calling
        // onTabSelected and sending a NewTabSelected back to the processor; it is added again at
        // the end.
        tabsLayout.removeOnTabSelectedListener(this)

        updateSearchSelector(state)

        this.onStateRendered(state)

        tabsLayout.addOnTabSelectedListener(this)
    }

    override val layoutResId: Int = R.layout.fragment_food_selector

    /**
     * The adapter reads the processor's states LiveData directly. Its handler sends row actions to
     * the processor and quick-food actions to quickFoodViewModel.
     */
    override fun createAdapter(): ConsumableSelectorAdapter {
        return ConsumableSelectorAdapter(
            requireContext(),
            tabItems,
            FoodSelectorEventHandler(processor::processUserEvent, quickFoodViewModel::sendEvent),
            processor.states, invertedTabs
        )
    }

    /**
     * Assigned in onCreate, which runs before onCreateView starts observing events, so Dismiss
     * never finds it unset.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers must be registered before the fragment is created, so this
        // happens in onCreate rather than on demand.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted != null) {
                processor
                    .processUserEvent(RecipeEvent.ToggleChanged(isGranted))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout. The observers below use viewLifecycleOwner, so they
        // stop with the view and are added again when the view is recreated.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        processor.states.observe(
            viewLifecycleOwner,
            this::renderViewState
        )

        processor
            .events
            .observe(
                viewLifecycleOwner,
                this::baseRenderFoodInfoSingleEvents
            )

        quickFoodViewModel
            .events.observe(
                viewLifecycleOwner,
                this::renderQuickDialogNews
            )

        foodInfoViewModel
            .events.observe(
                viewLifecycleOwner,
                this::renderFoodSingleEvents
            )

        // Of the purchase results, only DismissPurchase is acted on, and it becomes a Delete event
        // for the processor.
        purchasesViewModel
            .events
            .observe(viewLifecycleOwner) { action ->
                when (action) {
                    SubscriptionResult.DismissPurchase -> {
                        processor.processUserEvent(RecipeEvent.Delete)
                    }
                    else -> {}
                }
            }

        return view
    }

    /**
     * tab.position indexes tabItems, so it relies on the tab layout being built in list order.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        processor.processUserEvent(
            RecipeEvent.NewTabSelected(
                tabItems[tab.position]
            )
        )
    }

    // The selector opens on the search tab: a tap on it, already selected, opens it as well.
    override fun onTabReselected(tab: TabLayout.Tab) = onTabSelected(tab)

    /**
     * Each factory calls hostActivity() when its model is first needed, so the fragment must be
     * attached by then. The cast is unchecked, so a class mismatch surfaces only where the model
     * is used.
     */
    class PurchasesViewModelFactory(private val fragment: BaseListFragment) :
        ViewModelProvider.Factory {
        //noinspection unchecked
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            fragment.hostActivity().subscriptionsViewModel() as T
    }

    class QuickFoodViewModelFactory(private val fragment: BaseListFragment) :
        ViewModelProvider.Factory {
        //noinspection unchecked
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            fragment.hostActivity().quickFoodViewModel() as T
    }

    class FoodInfoViewModelFactory(private val fragment: BaseListFragment) :
        ViewModelProvider.Factory {
        //noinspection unchecked
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            fragment.hostActivity().foodInfoViewModel() as T
    }
}
