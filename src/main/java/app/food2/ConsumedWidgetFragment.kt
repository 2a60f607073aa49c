/*
 * Renders the breakdown view model's state into a list and turns the view model's one-off requests
 * into UI: switching the main screen's meal, opening the copy sheet, offering undo for a delete,
 * or redrawing a row whose delete was cancelled. Row taps go through the adapter's routing
 * listener, either to the view model or to onEdit, which loads the matching edit model before
 * opening its sheet. A custom touch listener starts drags and swipes by hand. A delete reaches the
 * view model only when the undo bar closes without its action.
 */
package app.food2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.diet.ConsumedModel
import app.diet.FoodModel
import app.diet.toIngredient
import app.food.consumed.ConsumedAdapter
import app.food.consumed.ReorderCallback
import app.food.consumed.SwipeActionCallback
import app.food.copy.ConsumedEvent
import app.food.copy.CopyFoodDialog
import app.food.copy.MealCopyViewModel
import app.foodedit.ComposeConsumedFoodInfoFragment
import app.foodedit.FoodEditEvent
import app.foodedit.FoodEditViewModel
import app.helpers.ActivityCreationExtrasProvider
import app.helpers.ActivityViewModelStoreProvider
import app.helpers.showBottomSheetOnce
import app.injection.component
import app.nutrition.toMealType
import app.ui.showDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.zenrovel.com.ketodiettracker.R
import settings.SettingsDataSource
import time.DayDate
import ui.recycler.InstantItemAnimator
import kotlin.math.abs

/**
 * The food diary card on home (FoodTab): the selected day's meals with their logged foods. A row
 * swiped away is deleted once its undo bar goes without an undo; a row dragged by its handle is
 * saved in its new place (under the meal it is dropped in); a meal's add button opens that meal as
 * the main screen's add button does; the menu switches the breakdown by meals.
 */
class ConsumedWidgetFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ConsumedWidgetFragment()
    }

    // Scoped to the host activity, so FoodBreakdownMenuDialog shares it.
    private val viewModel: FoodBreakdownViewModel by createViewModelLazy(
        FoodBreakdownViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
    ) {
        // The factory ignores modelClass and always returns the component's breakdown model, so
        // the unchecked cast holds only because this delegate asks for FoodBreakdownViewModel.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = component().foodBreakdownViewModel() as T
        }
    }

    // The main screen's own: the meal that food is added to.
    private val mainContent: SettingsDataSource by activityViewModels {
        // The same pattern: whatever class is asked for, the component's settings source is
        // returned.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = component().provideSettingsDataSource() as T
        }
    }

    // The copy sheet's and the food edit sheet's own, shared with the sheet each opens.
    private val copyViewModel: MealCopyViewModel by activityViewModelDelegate { component().mealCopyViewModel() }
    private val foodEditViewModel: FoodEditViewModel by activityViewModelDelegate { component().foodEditViewModel() }
    /**
     * Fully qualified because both edit packages name their model FoodEditViewModel; this one is
     * fed logged recipes in onEdit.
     */
    private val recipeEditViewModel: app.foodedit2.FoodEditViewModel by activityViewModelDelegate { component().consumedRecipeEditViewModel() }

    private val adapter by lazy {
        // The routing listener gets two sinks: the view model's onEvent, and onEdit for editor
        // events.
        ConsumedAdapter(RoutingBreakdownListener({ viewModel.onEvent(it) }, ::onEdit))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_food_widget, container, false)
        val list = view.findViewById<RecyclerView>(R.id.rcv_consumed_list)
        list.adapter = adapter
        list.itemAnimator = InstantItemAnimator()
        // Attached per view: each onCreateView builds a fresh list, so its helpers and touch
        // listener are made anew.
        startTouchesOn(list)
        view.findViewById<View>(R.id.iv_food_widget_menu).setOnClickListener {
            parentFragmentManager.showBottomSheetOnce(FoodBreakdownMenuDialog::class.java)
        }
        val empty = view.findViewById<View>(R.id.txv_food_widget_empty)
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            adapter.setState(ConsumedAdapter.State(state.nutrientFilter, state.buildFoodItems()))
            empty.visibility = if (state.isConsumedEmpty) View.VISIBLE else View.GONE
        }
        // Null requests are skipped; the rest go to onRequest.
        viewModel.errorsLiveData.observe(viewLifecycleOwner) { request -> request?.let(::onRequest) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy adapter outlives the view, so the list lets go of it and the old view can be freed.
        view?.findViewById<RecyclerView>(R.id.rcv_consumed_list)?.adapter = null
    }

    private fun onRequest(request: ConsumedRequest) {
        when (request) {
            is ConsumedRequest.SearchConsumedRequest ->
                mainContent.setBreakdown(request.breakdown.toMealType().ordinal, true)
            is ConsumedRequest.CopyConsumedRequest -> {
                // The copy model gets the day and breakdown before the sheet opens, so the sheet
                // starts on this request.
                copyViewModel.onEvent(ConsumedEvent.RequestDialogEvent(DayDate(request.date), request.breakdown))
                parentFragmentManager.showBottomSheetOnce(CopyFoodDialog::class.java)
            }
            is ConsumedRequest.DeleteConsumedRequest -> offerUndo(request.consumedModel)
            is ConsumedRequest.OnCancelDeleteConsumed ->
                request.position?.takeIf { it >= 0 }?.let { adapter.notifyItemChanged(it) }
        }
    }

    /** A tapped food entry opens in the food edit sheet, a tapped recipe in the logged recipe's sheet. */
    private fun onEdit(event: EditorEvent) {
        // Only InitEditorEvent is acted on: a FoodModel entry goes to the food sheet, and any
        // other consumable goes to the recipe sheet.
        if (event is EditorEvent.InitEditorEvent && event.consumedToEdit.consumable is FoodModel) {
            // The edit model is loaded before the sheet shows, so the sheet opens on this entry.
            foodEditViewModel.sendEvent(FoodEditEvent.Loaded(event.consumedToEdit.toIngredient()))
            showDialog(parentFragmentManager, ComposeConsumedFoodInfoFragment::class.java)
        } else if (event is EditorEvent.InitEditorEvent) {
            recipeEditViewModel.sendEvent(app.foodedit2.RecipeAction.Consume(event.consumedToEdit.toIngredient()))
            showDialog(parentFragmentManager, app.ui.consumedrecipe.ComposeConsumedRecipeInfoFragment::class.java)
        }
    }

    /** The swiped entry is deleted when its bar goes away by any way but its undo. */
    private fun offerUndo(consumed: ConsumedModel) {
        Snackbar.make(requireView(), R.string.food_widget_deleted, Snackbar.LENGTH_LONG)
            .setAction(R.string.food_widget_undo) { viewModel.onEvent(BreakdownEvent.CancelDeleteConsumed(consumed)) }
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Every dismissal but the action confirms the delete: timeout, swipe, manual,
                    // or a newer snackbar replacing this one. Undo sends only the cancel.
                    if (event != DISMISS_EVENT_ACTION) viewModel.onEvent(BreakdownEvent.OnDeleteConsumedEvent(consumed))
                }
            })
            .show()
    }

    /**
     * The two touch callbacks start nothing themselves (no long press, no swipe from the row): a
     * touch on a row's drag handle starts a drag, a sideways move on a row starts a swipe.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun startTouchesOn(list: RecyclerView) {
        // Reports moves to the view model, and also tells whether a touch lands on a row's drag
        // handle.
        val reorder = ReorderCallback(adapter) { viewModel.onEvent(it) }
        // Two helpers share one list: this one only drags and the next only swipes, each started
        // by hand below.
        val dragHelper = ItemTouchHelper(reorder).apply { attachToRecyclerView(list) }
        val swipeHelper = ItemTouchHelper(SwipeActionCallback()).apply { attachToRecyclerView(list) }
        // Touch slop in pixels: the sideways travel a swipe needs before it starts.
        val slop = ViewConfiguration.get(list.context).scaledTouchSlop
        list.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            private var downX = 0f
            private var downY = 0f
            // The row touched on down, kept until a swipe starts or the gesture ends; it is null
            // once a drag has begun.
            private var holder: RecyclerView.ViewHolder? = null

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = e.x
                        downY = e.y
                        holder = rv.findChildViewUnder(e.x, e.y)?.let { child ->
                            val row = rv.getChildViewHolder(child)
                            // The handle hit test uses row-local coordinates: a touch at x 300 on
                            // a row whose left is 20 checks x 280.
                            if (reorder.isHitWithinBounds(e.x - child.left, e.y - child.top, row)) {
                                dragHelper.startDrag(row)
                                // Clearing the row means no swipe can follow this drag in the same
                                // gesture.
                                null
                            } else row
                        }
                    }
                    MotionEvent.ACTION_MOVE -> holder?.let { row ->
                        val dx = e.x - downX
                        // A swipe starts only on a swipeable row moving mostly sideways past slop.
                        // With slop 8, dx 12 and dy 5 swipe, while dx 12 and dy 15 stay a scroll.
                        if (row is SwipeActionCallback.SwipeableViewHolder && abs(dx) > slop && abs(dx) > abs(e.y - downY)) {
                            // Cleared first so later moves of this gesture start no second swipe.
                            holder = null
                            swipeHelper.startSwipe(row)
                        }
                    }
                    else -> holder = null
                }
                // Never intercepts, so the list keeps its scrolling and clicks, and the helpers
                // still get events through their own listeners.
                return false
            }
        })
    }
}
