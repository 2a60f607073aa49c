/*
 * Runs a bottom-sheet flow for copying logged foods: the user first picks a source day in a
 * Compose calendar, then selects foods from that day. The fragment-scoped calendar view model
 * emits AmountValue events, which are forwarded as OnFirstDateSelected to the activity-scoped copy
 * view model. That model's state is drawn by renderState, which switches the layout between its
 * calendar and food-list modes, fills the adapter and builds the title, while its errors stream
 * goes to handleEffect. Confirming sends Confirm and dismisses, and both dismissal and view
 * teardown send Clear to reset the shared copy state.
 */
package app.food.copy

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.Amount
import app.calendar2.CalendarState
import app.calendar2.CalendarTab
import app.calendar2.CalendarViewModel
import app.calendar2.PagerEvent
import app.calendar2.calendarWithTabs
import app.design.LocalDesignColors
import app.food.consumed.ConsumedAdapter
import app.food2.ForwardingBreakdownListener
import app.data.repository.DateRepository
import app.helpers.FormatUtils
import app.injection.component
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import theme.KetoTheme
import ui.base.BaseBottomSheetDialogFragment
import ui.recycler.ZebraExpandableLinesListDecoration as ZebraExpandableLinesDecoration
import ui.recycler.applyZebraSections
import java.util.Calendar
import java.util.Date
import java.util.Locale
import time.DayDate

class CopyFoodDialog : BaseBottomSheetDialogFragment() {

    /**
     * Null until onCreateView builds it, so every later use goes through a null-safe call and is
     * skipped when no view was inflated.
     */
    private var views: CopyFoodViews? = null

    /**
     * Scoped to the activity, so its selection state outlives this dialog; that is why Clear is
     * sent on teardown. The factory ignores the requested class and returns the component's
     * instance.
     */
    private val copyViewModel: MealCopyViewModel by activityViewModels {
        CopyViewModelFactory(this)
    }

    /**
     * Scoped to this fragment, so the calendar selection starts fresh for each dialog instance.
     */
    private val foodViewModel: CalendarViewModel by viewModels {
        FoodViewModelFactory(this)
    }

    /**
     * Created with the fragment. Breakdown events from list rows go straight to the copy view
     * model, which is how item selection reaches selectedItems in the rendered state.
     */
    private val foodsAdapter: ConsumedAdapter =
        ConsumedAdapter(ForwardingBreakdownListener { copyViewModel.onEvent(it) }, false)

    /**
     * Uses the local BottomSheetDialog subclass with the theme from getTheme; touching outside the
     * sheet cancels it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CopyFoodBottomSheetDialog(requireContext(), theme)

        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun getTheme() = R.style.BottomSheetDialog

    override fun getLayoutResId() = R.layout.copy_food_dialog_compose_legacy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Sent before any observer is attached here.
        foodViewModel.sendEvent(PagerEvent.SelectAllEvent)
        // Only AmountValue events matter; their amount is wrapped in a DayDate and becomes the
        // chosen source day.
        foodViewModel.events.observe(viewLifecycleOwner, {
            if (it is Amount.AmountValue) {
                copyViewModel.onEvent(ConsumedEvent.OnFirstDateSelected(DayDate(it.amount)))
            }
        })
        copyViewModel.stateLiveData.observe(viewLifecycleOwner, this::renderState)
        copyViewModel.errorsLiveData.observe(viewLifecycleOwner, this::handleEffect)
        // Built after the observers are registered. If super returns no view, views stays null and
        // the calendar content below is never set.
        views = view?.let { CopyFoodViews(it) }
        // The calendar draws a default CalendarState until the view model first emits. Its events
        // loop back into foodViewModel, and the remembered transition state starts visible.
        views?.calendarContainer?.setContent {
            KetoTheme {
                val calendarState = foodViewModel.states.observeAsState(CalendarState())
                val state = calendarState.value
                calendarWithTabs(
                    state,
                    state.goalsWithBurned,
                    { event -> foodViewModel.sendEvent(event) },
                    LocalDesignColors.current.appColorText,
                    Color.Transparent,
                    remember { MutableTransitionState(true) },
                    defaultTab = CalendarTab.FOOD,
                )
            }
        }

        return view
    }

    /**
     * Clear runs on both teardown and dismissal, so the activity-scoped copy state is reset
     * however the dialog closes, even if both paths fire.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        copyViewModel.onEvent(ConsumedEvent.Clear)
        toastNoFood.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        copyViewModel.onEvent(ConsumedEvent.Clear)
        toastNoFood.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views?.run {
            // Called before any show or hide from renderState.
            saveFab.loadExpandAnimations()
            foodsList.adapter = foodsAdapter
            foodsList.addItemDecoration(ZebraExpandableLinesDecoration.createDefault())

            cancelButton.setOnClickListener {
                onCancelClicked(it)
            }
            saveFab.setOnClickListener {
                onConfirmClicked(it)
            }

            // Created here so the cancel calls in renderState, onDestroyView and onDismiss have an
            // instance to act on.
            toastNoFood = Toast.makeText(context, getString(R.string.noFoods), Toast.LENGTH_SHORT)
            goCalendarButton.setOnClickListener {
                onCalendarButtonClicked(it)
            }

            // make the bottom sheet 70% of the screen
            view.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetLayoutListener(view, this@CopyFoodDialog))
        }
    }

    /**
     * Does nothing when the fragment is not cancelable or has no dialog. Otherwise cancel goes
     * through the normal cancel and dismiss path, which in turn sends Clear.
     */
    internal fun cancelDialog() {
        if (isCancelable) {
            val dialog = dialog
            if (dialog != null) {
                dialog.cancel()
            }
        }
    }

    /**
     * Loaded shows the no-foods toast and Loading closes the dialog. Null and any other value are
     * ignored.
     */
    private fun handleEffect(effect: ConsumedState?) {
        if (effect is ConsumedState.Loaded) {
            showNoFoodsToast()
        } else if (effect == ConsumedState.Loading) {
            cancelDialog()
        }
    }

    /**
     * The grouped items feed both the zebra section decoration and the adapter, so row shading
     * follows the same grouping as the rows.
     */
    private fun renderState(state: CopyConsumedState) {
        val groups = state.groupByBreakdown()

        views?.run {
            foodsList.applyZebraSections(state.isBreakDownByMealsMode, state.groupByBreakdown())
            foodsAdapter.setState(ConsumedAdapter.State(items = groups.toMutableList()))

            // The save button is visible only while at least one item is selected.
            if (state.selectedItems.isEmpty()) {
                saveFab.hide()
            } else {
                saveFab.show()
            }

            // In CALENDAR mode the title is set here. In CONSUMABLES mode it is set by the date
            // block below. Any other state leaves visibility unchanged.
            when (state.dialogState) {
                DialogState.CALENDAR -> {
                    goCalendarButton.setVisibility(View.GONE)
                    subheaderText.setText(R.string.food_copy_selectDate)
                    cancelButton.setVisibility(View.VISIBLE)
                    foodsList.setVisibility(View.GONE)
                    calendarContainer.setVisibility(View.VISIBLE)
                    titleText.setText(R.string.copyFrom)
                }
                DialogState.CONSUMABLES -> {
                    goCalendarButton.setVisibility(View.VISIBLE)
                    subheaderText.setText(R.string.selectFoods)
                    cancelButton.setVisibility(View.GONE)
                    foodsList.setVisibility(View.VISIBLE)
                    calendarContainer.setVisibility(View.GONE)
                }
                else -> {}
            }

            // The source day is named relative to the current day. Example: if now is day 100 of
            // the year, a food date on day 100 gives today, day 99 gives yesterday and day 101
            // gives tomorrow; anything else falls back to the formatted date.
            val holder = state.selectedDate
            if (null != holder && state.dialogState == DialogState.CONSUMABLES) {
                toastNoFood.cancel()
                val foodDate = Calendar.getInstance()
                foodDate.time = DateRepository.toDate(holder)
                val currentDate = Calendar.getInstance()
                var title = ""

                if (currentDate[Calendar.YEAR] == foodDate[Calendar.YEAR] &&
                currentDate[Calendar.DAY_OF_YEAR] == foodDate[Calendar.DAY_OF_YEAR]) {
                    title = resources.getString(R.string.today).lowercase(Locale.getDefault())
                }

                // Calendar.add carries into the year, so on day 1 this moves to the last day of
                // the previous year and the year check still matches correctly.
                currentDate.add(Calendar.DAY_OF_YEAR, -1)

                if (title.isEmpty() && currentDate[Calendar.YEAR] == foodDate[Calendar.YEAR] && currentDate[Calendar.DAY_OF_YEAR] == foodDate[Calendar.DAY_OF_YEAR]) {
                    title = resources.getString(R.string.yesterday).lowercase(Locale.getDefault())
                }

                if (title.isEmpty()) {
                    // Moves from yesterday to tomorrow, two days forward. It is skipped once a
                    // title is found, because later checks are guarded by title.isEmpty().
                    currentDate.add(Calendar.DAY_OF_YEAR, +2)
                }

                if (title.isEmpty() && currentDate[Calendar.YEAR] == foodDate[Calendar.YEAR] && currentDate[Calendar.DAY_OF_YEAR] == foodDate[Calendar.DAY_OF_YEAR]) {
                    title = resources.getString(R.string.tomorrow).lowercase(Locale.getDefault())
                }

                if (title.isEmpty()) {
                    title = FormatUtils.formatDate(DateRepository.toDate(holder))
                }

                // Joins the copyFrom label and the lowercased relative word or formatted date with
                // a single space.
                titleText.text = String.format("%s %s", resources.getString(R.string.copyFrom), title)
            } else {
                // Reached when no day is chosen yet or the dialog is not listing foods, so only
                // the bare label shows.
                val view = views
                view?.titleText?.setText(R.string.copyFrom)
            }
        }
    }

    /**
     * Cancels the previous toast before replacing it, so repeated Loaded effects show one fresh
     * toast rather than piling up.
     */
    private fun showNoFoodsToast() {
        toastNoFood.cancel()
        toastNoFood = Toast.makeText(context, getString(R.string.noFoods), Toast.LENGTH_SHORT)
        toastNoFood.show()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Confirm is sent before dismiss, whose onDismiss then sends Clear to the same view model.
     */
    private fun onConfirmClicked(view: View) {
        copyViewModel.onEvent(ConsumedEvent.Confirm)

        dismiss()
    }

    /**
     * Only sends Reset. Any change of mode reaches the screen through renderState.
     */
    private fun onCalendarButtonClicked(view: View) {
        copyViewModel.onEvent(ConsumedEvent.Reset)
    }

    /**
     * Runs once: it removes itself on the first layout pass, then expands the sheet and fixes its
     * size.
     */
    class BottomSheetLayoutListener(private val rootView: View, private val host: CopyFoodDialog) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val dialog = host.dialog
            if (dialog != null) {
                val bottomSheet: FrameLayout? = dialog.findViewById(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // For example, a decor view measured at 2000 px gives 1400. With no activity
                    // the factor multiplies 0.
                    val galleryDialogHeight = (0.7*(host.activity?.window?.decorView?.measuredHeight ?: 0)).toInt()
                    val layoutParams = bottomSheet.layoutParams
                    layoutParams.height = galleryDialogHeight
                    // Peek height equal to the full height means the sheet opens at its full 70%
                    // size.
                    behavior.peekHeight = galleryDialogHeight
                    bottomSheet.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Returns the component's instance through an unchecked cast whatever modelClass asks for.
     */
    private class CopyViewModelFactory(private val host: CopyFoodDialog) : ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return host.component().mealCopyViewModel() as T
        }
    }

    /**
     * Like the copy factory, it ignores modelClass and casts the component's calendar view model.
     */
    private class FoodViewModelFactory(private val host: CopyFoodDialog) : ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return host.component().calendarStateViewModel() as T
        }
    }

    class CopyFoodBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)

    /**
     * Looks up each widget once from the inflated layout, so renderState can reuse the references.
     */
    class CopyFoodViews(view: View) {
        val subheaderText: TextView = view.findViewById(R.id.txv_subheader)
        val goCalendarButton: AppCompatImageView = view.findViewById(R.id.bttn_go_calendar)
        val cancelButton: AppCompatImageView = view.findViewById(R.id.iv_cancel)
        val foodsList: RecyclerView = view.findViewById(R.id.rcv_foods_list_in_date)
        val calendarContainer: ComposeView = view.findViewById(R.id.calendar_container)
        val titleText: TextView = view.findViewById(R.id.txv_title)
        val saveFab: HideableFab = view.findViewById(R.id.fab_save)
    }

    /**
     * Assigned in onViewCreated and replaced in showNoFoodsToast. renderState, onDestroyView and
     * onDismiss cancel whichever instance is current.
     */
    lateinit var toastNoFood: Toast

    companion object
}
