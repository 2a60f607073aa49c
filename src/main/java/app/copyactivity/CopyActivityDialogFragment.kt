/*
 * Runs a bottom sheet for copying exercise activities from one day. A Compose calendar picks the
 * source day. Its amount events pass that day to DiaryViewModel.checkActivityNutrients, and the
 * exercisesLiveData observer then switches the sheet between the calendar step (resetContent) and
 * the exercise list step (showActivities). The adapter, the Views holder and the reusable toast
 * are shared by these paths. Views must be bound in onCreateView before onViewCreated attaches
 * listeners. Back with a loaded list, the clear button and dismissal each reset the diary model
 * with clear and clearDate.
 */
package app.copyactivity

import android.app.Dialog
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.data.repository.DateRepository
import theme.KetoTheme
import app.design.LocalDesignColors
import ui.BaseBottomSheetDialog
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import app.exercise.ui.ZebraStripeDecoration
import app.stats.DietStatsViewModel
import app.diet.Exercise
import app.injection.component
import app.helpers.AnalyticsTracker
import app.helpers.daysBetween
import app.helpers.FormatUtils
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import app.calendar2.Amount
import app.calendar2.CalendarTab
import app.calendar2.PagerEvent
import app.calendar2.CalendarState
import app.calendar2.CalendarViewModel
import app.calendar2.calendarWithTabs
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CopyActivityDialogFragment : BaseBottomSheetDialog<DiaryViewModel>() {

    /**
     * Holds the selected date, the loaded exercises and the selection. It is cleared on dismissal
     * and on the clear paths, so nothing chosen here is left in it for the next opening.
     */
    override val viewModel: DiaryViewModel by activityViewModelDelegate { component.diaryViewModel() }
    private val mainContentFragmentViewModel: DietStatsViewModel by activityViewModelDelegate { component.dietStatsViewModel() }
    /**
     * Drives the calendar. Its states feed the composable, and its events carry the tapped day
     * back to this fragment.
     */
    private val widgetViewModel: CalendarViewModel by viewModelDelegate { component.calendarStateViewModel() }

    override val layoutRes = R.layout.layout_activity_copy_compose_legacy

    /**
     * Built on first access, which can come from onBackPressed before any list is shown. exercises
     * being empty is what tells the back handler the sheet is on the calendar step.
     */
    val adapter by lazy { ExerciseAdapter(requireContext(), viewModel, ExerciseAdapter.footerId) }

    /**
     * Assigned in onViewCreated and replaced by showEmptyToast. onDestroyView and onDismiss cancel
     * it and depend on that assignment having happened.
     */
    private lateinit var toastNoActivity: Toast

    /**
     * Null until onCreateView binds it. The views?. calls in resetContent and showActivities do
     * nothing while it is null.
     */
    private var views: Views? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), getTheme()) {
            /**
             * With exercises loaded, back returns to the calendar step instead of closing.
             * Otherwise the default back handling runs.
             */
            override fun onBackPressed() {
                if (adapter.exercises.isNotEmpty()) {
                    viewModel.clear()
                    viewModel.clearDate()
                    resetContent()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // Sent before the events observer is attached, so the calendar starts with its
            // select-all state.
            widgetViewModel.sendEvent(PagerEvent.SelectAllEvent)
            widgetViewModel.events.observe(viewLifecycleOwner, Observer { change ->
                if (change is Amount.AmountValue) {
                    // Only Amount.AmountValue events are handled. The amount is a day turned into
                    // a Date by DateRepository.dayToDate, and the callback shows the empty-day
                    // toast.
                    viewModel.checkActivityNutrients(DateRepository.dayToDate(change.amount)) { showEmptyToast() }
                }
            })
            val views = Views(this)
            views.calendarContainer.setContent {
                KetoTheme {
                    val state by widgetViewModel.states.observeAsState(initial = CalendarState())
                    // Remembered so the transition state survives recomposition. It starts true,
                    // which means visible.
                    val visibleState = remember {
                        MutableTransitionState(true)
                    }
                    calendarWithTabs(
                        state = state,
                        goalsWithBurned = state.goalsWithBurned,
                        onEvent = { widgetViewModel.sendEvent(it) },
                        contentColor = LocalDesignColors.current.appColorText,
                        backgroundColor = Color.Transparent,
                        transitionState = visibleState,
                        defaultTab = CalendarTab.ACTIVITY
                    )
                }
            }
            // Stored only after setContent so that onViewCreated, which runs next, finds a fully
            // set-up holder.
            this@CopyActivityDialogFragment.views = views
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toastNoActivity.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        toastNoActivity.cancel()
        // Dismissal from any path, including after saving, resets the date and selection held in
        // the shared view model.
        viewModel.clearDate()
        viewModel.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views?.run {
            fabSave.loadExpandAnimations()
            fabSave.setOnClickListener { view -> onSaveClicked(view) }

            // The save button is visible only while at least one exercise is selected.
            viewModel.getSelection().observe(viewLifecycleOwner, Observer { selection ->
                if (selection.isEmpty())
                    fabSave.hide()
                else
                    fabSave.show()
            })
            calendarButton.setOnClickListener { view -> onClearClicked(view) }

            // The sheet always opens on the calendar step.
            resetContent()

            toastNoActivity = Toast.makeText(context, R.string.activity_copy_empty, Toast.LENGTH_LONG)
            viewModel.exercisesLiveData.observe(viewLifecycleOwner, Observer {
                toastNoActivity.cancel()
                // An empty result shows the toast only when a date is set. An empty emission with
                // no date chosen yet stays silent and just keeps the calendar step.
                if (it.isEmpty()) {
                    if (viewModel.dateLiveData.value != null)
                        showEmptyToast()
                    resetContent()
                    viewModel.clearDate()
                    adapter.updateExercises(emptyList())
                } else {
                    showActivities(viewModel.selectedDate, it)
                }
            })

            // Removes itself on its first call, so the sheet sizing runs once after the first
            // layout pass.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    Calendar.getInstance().time = mainContentFragmentViewModel.currentDate

                    // Leaves the sheet unsized if the dialog or its bottom-sheet container cannot
                    // be found.
                    val dialog = dialog ?: return
                    val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                            ?: return
                    bottomSheet.let {
                        val sheetBehavior = BottomSheetBehavior.from(it)
                        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        val activity = activity
                        val height = activity?.window?.decorView?.measuredHeight ?: 0
                        val layoutParams = it.layoutParams
                        // The sheet takes 70% of the window height, for example 2000 px gives 1400
                        // px. With no activity the height is 0.
                        layoutParams.height = (height * .7).toInt()
                        // Setting the peek height to the same value stops the sheet from
                        // collapsing below that height.
                        sheetBehavior.peekHeight = layoutParams.height
                        it.layoutParams = layoutParams
                    }
                }
            })

            cancelButton.setOnClickListener { this@CopyActivityDialogFragment.onCloseClicked(it) }
        }
    }

    private fun onSaveClicked(view: View) {
        // Records how many days the source date and the target date each lie from now.
        AnalyticsTracker.trackEvent("Activity_Copy_Copy",
                Pair("DayFromOffset", viewModel.dateLiveData.value?.let { it.daysBetween(Date()) }!!),
                Pair("DayToOffset", mainContentFragmentViewModel.currentDate.daysBetween(Date())))
        // Counts the loaded exercises, not only the selected ones, and uses 0 when nothing has
        // loaded.
        AnalyticsTracker.incrementProperty("SavedActivities", viewModel.exercisesLiveData.value?.size ?: 0)
        viewModel.saveActivities()
        // dismiss triggers onDismiss, which clears the date and selection after saveActivities has
        // been called.
        dismiss()
    }

    /**
     * Returns from the list step to the calendar step without closing the sheet.
     */
    private fun onClearClicked(view: View) {
        viewModel.clear()
        viewModel.clearDate()
        resetContent()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Empties the adapter first, so the back handler sees no exercises and closes the sheet on the
     * next back press.
     */
    private fun resetContent() {
        adapter.updateExercises(emptyList())
        views?.apply {
            cancelButton.visibility = View.VISIBLE
            calendarButton.visibility = View.GONE
            list.visibility = View.GONE
            subheader.text = getString(R.string.food_copy_selectDate)
            calendarContainer.visibility = View.VISIBLE
            title.text = getString(R.string.copyFrom)
        }
    }

    private fun showEmptyToast() {
        // Replaces the field so that later cancel calls reach the toast that is now showing.
        toastNoActivity.cancel()
        toastNoActivity = Toast.makeText(context, R.string.activity_copy_empty, Toast.LENGTH_LONG)
        toastNoActivity.show()
    }

    private fun showActivities(date: Date?, exercises: List<Exercise<*>>) {
        views?.run {
            // A new layout manager and the same adapter are attached on every call, and the new
            // exercises are then pushed into the adapter.
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            list.addItemDecoration(ZebraStripeDecoration())
            adapter.updateExercises(exercises)
            calendarContainer.visibility = View.GONE
            this.calendarButton.visibility = View.VISIBLE
            this.list.visibility = View.VISIBLE
            subheader.text = getString(R.string.selectExercise)
            cancelButton.visibility = View.GONE

            if (viewModel.dateLiveData.value != null) {
                // A date with exercises is not an empty day, so any pending empty toast is
                // cancelled.
                toastNoActivity.cancel()
                val fromCal = Calendar.getInstance()
                fromCal.time = viewModel.dateLiveData.value
                val todayCal = Calendar.getInstance()

                // Label the source date as today, yesterday or tomorrow when it matches one of them
                var day = ""
                if (todayCal.get(Calendar.YEAR) == fromCal.get(Calendar.YEAR) && todayCal.get(Calendar.DAY_OF_YEAR) == fromCal.get(Calendar.DAY_OF_YEAR)) {
                    day = getString(R.string.today).lowercase(Locale.getDefault())
                } else {
                    // todayCal is moved instead of copied. If today is day 100 and the source is
                    // not, the check below compares day 99 for yesterday. Adding 2 then compares
                    // day 101 for tomorrow. add carries the year across January 1, so the YEAR
                    // comparison still holds.
                    todayCal.add(Calendar.DAY_OF_YEAR, -1)
                }
                if (day.isEmpty() && todayCal.get(Calendar.YEAR) == fromCal.get(Calendar.YEAR) && todayCal.get(Calendar.DAY_OF_YEAR) == fromCal.get(Calendar.DAY_OF_YEAR)) {
                    day = getString(R.string.yesterday).lowercase(Locale.getDefault())
                }

                if (day.isEmpty()) {
                    todayCal.add(Calendar.DAY_OF_YEAR, 2)
                }

                if (day.isEmpty() && todayCal.get(Calendar.YEAR) == fromCal.get(Calendar.YEAR) && todayCal.get(Calendar.DAY_OF_YEAR) == fromCal.get(Calendar.DAY_OF_YEAR)) {
                    day = getString(R.string.tomorrow).lowercase(Locale.getDefault())
                }

                if (day.isEmpty()) {
                    // Falls back to the formatted date when the source is none of the three nearby
                    // days.
                    day = FormatUtils.formatDate(viewModel.dateLiveData.value!!)
                }

                // Builds the title from the copyFrom text, a space, and the day label.
                title.text = String.format("%s %s", getString(R.string.copyFrom), day)
            } else {
                title.text = getString(R.string.copyFrom)
            }
        }
    }

    /**
     * Looks up each view once from the inflated layout, so the rest of the fragment uses these
     * fields instead of repeated findViewById calls.
     */
    private class Views(view: View) {
        val fabSave: HideableFab = view.findViewById(R.id.fab_save)
        val calendarButton: AppCompatImageView = view.findViewById(R.id.bttn_go_calendar)
        val calendarContainer: ComposeView = view.findViewById(R.id.calendar_container)
        val cancelButton: AppCompatImageView = view.findViewById(R.id.iv_cancel)
        val list: RecyclerView = view.findViewById(R.id.list)
        val title: TextView = view.findViewById(R.id.txv_title)
        val subheader: TextView = view.findViewById(R.id.txv_subheader)

    }

    companion object
}

/** The day the home screen shows, which the copies land on: the diary's selected date. */
private val DietStatsViewModel.currentDate: Date
    get() = KetoDietTrackerApp.mainComponent.diaryRepository.date
