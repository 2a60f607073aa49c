/*
 * Runs a dialog where the user enters a custom exercise: a name with suggestions, calories,
 * minutes, and a distance or weight amount. Each text edit is parsed into a float and written into
 * a field of an ExerciseTracker, then the unit hint and pace label are refreshed from it. Name
 * edits send a suggestions search to the view model, and its state LiveData refills the dropdown
 * adapter. onCreateView must create the tracker before bindListeners, which reads it, installs the
 * watchers, fills the texts and draws the labels. Apply either sends an insert event and swaps in
 * a new tracker, or shakes the unfilled inputs.
 */
package ui.customexercise

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer
import app.activity3.ActivitySelectorEffect
import app.activity3.ActivitySelectorEvent
import app.activity3.ActivitySelectorState
import app.activity3.ActivityViewModel
import app.diet.DistanceField
import app.diet.Energy
import app.diet.ExerciseTracker
import app.diet.TimeField
import app.diet.WeightField
import app.helpers.AnalyticsTracker
import app.helpers.withInputFilters
import app.tracker.MetricLabelProvider
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.lappir.com.ketodiettracker.utils.parentFragmentViewModelDelegate
import app.autocomplete.AutocompleteAdapter as SuggestionsAdapter
import ui.DecimalInputFilter
import ui.text.NoteTextWatcher

class CustomActivityDialog : AppCompatDialogFragment() {

    /**
     * Provided through parentFragmentViewModelDelegate, with the main component's
     * activityViewModel() as the factory.
     */
    val viewModel: ActivityViewModel by parentFragmentViewModelDelegate {
        KetoDietTrackerApp.mainComponent.activityViewModel()
    }
    /**
     * Null until onCreateView runs, so the populate helpers and onDismiss skip their work while it
     * is null.
     */
    private var views : CustomActivityViews? = null
    /**
     * Loaded once and reused by every container the Apply branch shakes.
     */
    private val wobbleAnimation : Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.textview_wobble) }
    /**
     * Set in onCreateView and replaced after each save; reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customExerciseEditor : ExerciseTracker
    /**
     * Lazy because it needs requireContext(), so its first use must happen while the fragment is
     * attached.
     */
    private val paceFormatter by lazy { MetricLabelProvider(requireContext().resources) }

    private class CustomActivityViews(v : View) {
        val applyButton: Button = v.findViewById(R.id.bttn_apply_pick)
        val exerciseName: AutoCompleteTextView = v.findViewById(R.id.exercise_name)
        val variousUnits : EditText = v.findViewById(R.id.various_units)
        val variousUnitsHint : TextView = v.findViewById(R.id.various_units_hint)
        val variousContainer : View = v.findViewById(R.id.various_container)
        val kcal : EditText = v.findViewById(R.id.kcal)
        val kcalContainer : View = v.findViewById(R.id.kcal_container)
        val min : EditText = v.findViewById(R.id.min)
        val minContainer : View = v.findViewById(R.id.min_container)
        val pace : TextView = v.findViewById(R.id.pace)
        val unitsToggle : ImageButton = v.findViewById(R.id.bttn_units_toggle)
    }

    /**
     * Keeps the tracker's label equal to the name text and asks the view model for matching
     * suggestions on every change, including when the text becomes empty.
     */
    private class NameTextWatcher
    (var views : CustomActivityViews,
     var dialog : CustomActivityDialog) : NoteTextWatcher() {
        override fun onTextChanged(sb : CharSequence?, start : Int, before : Int, count : Int) {
            // An emptied field closes an open dropdown rather than leaving the previous
            // suggestions on screen.
            if ((sb == null || sb.isEmpty()) && views.exerciseName.isPopupShowing)
                views.exerciseName.dismissDropDown()

            dialog.viewModel.onEvent(ActivitySelectorEvent.FindActivitySuggestionsEvent(sb?.toString() ?: ""))
            dialog.customExerciseEditor.label = sb.toString()
        }
    }

    private fun bindListeners(views: CustomActivityViews) {
        views.applyButton.setOnClickListener {
            // The field list is read from the tracker as it is, so the branch that saves is taken
            // exactly when isFilled is true; the else branch shakes every item still in
            // customExerciseEditor.items.
            if (customExerciseEditor.isFilled) {
                // Each flag is true when that field holds something other than -1, the value the
                // watchers write for empty text; for example, 300 kcal typed with minutes left
                // blank reports kcal true and min false.
                AnalyticsTracker.trackEvent("Activity_CustomActivity_Create",
                    "kcal" to (customExerciseEditor.customCalories.lastInputValue != -1f),
                    "min" to (customExerciseEditor.time.lastInputValue != -1f),
                    "distance" to (customExerciseEditor.currentMetric.lastInputValue != -1f),
                    "distance_units" to paceFormatter.shortLabelFor(customExerciseEditor.currentMetric.currentMetric))
                AnalyticsTracker.incrementProperty("SavedActivities")
                AnalyticsTracker.incrementProperty("CustomActivities")
                // A blank or whitespace-only name is replaced with the localized default label
                // before the insert.
                if (customExerciseEditor.label.isBlank())
                    customExerciseEditor.label = requireActivity().resources.getString(R.string.activity_custom)

                viewModel.onEvent(ActivitySelectorEvent.InsertCustomActivityEvent(customExerciseEditor))
                // The insert reads the tracker later, off the main thread; the fields cleared on
                // dismiss write into a fresh one, so the typed values are what is stored.
                customExerciseEditor = ExerciseTracker()

                dismiss()
            } else {
                // shake the container of every field that still needs input
                for (m in customExerciseEditor.items) {
                    // WeightField and DistanceField share the one amount input; a field of any
                    // other type than the four listed throws IllegalStateException.
                    val field = when (m) {
                        is WeightField, is DistanceField -> views.variousContainer
                        is Energy -> views.kcalContainer
                        is TimeField -> views.minContainer
                        else -> throw IllegalStateException("Unhandled field type $m")
                    }

                    // Cancelling and clearing the running animation lets a repeated tap restart
                    // the wobble from its start.
                    var animation : Animation? = field.animation
                    animation?.cancel()
                    field.animation = null
                    field.startAnimation(wobbleAnimation)
                }
            }
        }

        // Each numeric input gets the decimal filter plus a cap of six characters, so "1234.5"
        // fits and a seventh character is rejected.
        views.kcal.withInputFilters(DecimalInputFilter(1,4),
            InputFilter.LengthFilter(6))
        views.min.withInputFilters(DecimalInputFilter(1,4),
            InputFilter.LengthFilter(6))
        views.variousUnits.withInputFilters(DecimalInputFilter(1,4),
            InputFilter.LengthFilter(6))

        // Tapping anywhere on a container moves focus to its input; the other two containers do
        // the same below.
        views.kcalContainer.setOnClickListener {
            views.kcal.requestFocus()
        }

        views.kcal.addTextChangedListener(CallbackTextWatcher {
            customExerciseEditor.customCalories.setLastInput(it)

            updateFields(views)
        })

        views.minContainer.setOnClickListener {
            views.min.requestFocus()
        }

        views.min.addTextChangedListener(CallbackTextWatcher {
            customExerciseEditor.time.setLastInput(it)

            updateFields(views)
        })

        views.variousUnits.addTextChangedListener(CallbackTextWatcher {
            customExerciseEditor.currentMetric.setLastInput(it)

            updateFields(views)
        })

        views.variousContainer.setOnClickListener {
            views.variousUnits.requestFocus()
        }

        views.unitsToggle.setOnClickListener {
            // Advancing the cycler and then refreshing makes the hint show the label of the
            // tracker's currentMetric.
            customExerciseEditor.metricCycler.next()
            updateFields(views)
        }

        val exercisesAdapter = SuggestionsAdapter(context)

        // The name is set before the name watcher is added, so this initial text starts no
        // suggestions search.
        views.exerciseName.setText(customExerciseEditor.label)
        views.exerciseName.setAdapter(exercisesAdapter)
        views.exerciseName.addTextChangedListener(NameTextWatcher(views, this))
        views.exerciseName.setOnItemClickListener { parent, view, position, id ->
            AnalyticsTracker.trackSimpleEvent("Activity_CustomActivity_Autocomplete")
        }


        (viewModel.getState() as androidx.lifecycle.LiveData<ActivitySelectorState>).observe(viewLifecycleOwner,
            SuggestionsObserver(exercisesAdapter))

        // setText here fires the watchers added above, so each tracker field is written back with
        // the parsed text, -1 when the text is empty.
        populateItems()

        updateFields(views)
    }

    private fun onStateChanged(state : Any?) {
    }

    /**
     * On each state change, replaces the adapter's contents with the descriptions of the
     * suggestions, in their order.
     */
    private class SuggestionsObserver
    (var adapter : SuggestionsAdapter) : Observer<ActivitySelectorState> {
        fun updateSuggestions(state : ActivitySelectorState) {
            adapter.clear()
            adapter.addAll(state.exercisesSuggestion.map{it.description})
            adapter.notifyDataSetChanged()
        }

        override fun onChanged(t: ActivitySelectorState) {
            updateSuggestions(t!!)
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the view is created, so the dialog is built with no title and the wide
        // style.
        setStyle(STYLE_NO_TITLE, R.style.DialogWide)
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?,
                              savedInstanceState : Bundle?) : View? {
        val result = inflater.inflate(R.layout.layout_activity_custom, null, false)

        views = CustomActivityViews(result)

        viewModel.getErrors().observe(viewLifecycleOwner,
            { value -> onStateChanged(value) })

        // Created before bindListeners because that method reads the label and fields of this
        // tracker.
        customExerciseEditor = ExerciseTracker()

        views?.let {
            bindListeners(it)
        }

        return result
    }

    private fun populateItems() {
        populateCalories()
        populateTimeTaken()
        populateDistance()
    }

    /**
     * Refreshes the unit hint and the pace label; every numeric edit and the units toggle call it.
     */
    private fun updateFields(views: CustomActivityViews) {
        views.variousUnitsHint.setText(paceFormatter.shortLabelFor(customExerciseEditor.currentMetric.currentMetric))

        // The pace_apostrophes format string is filled with the tracker's hours and then its
        // minutes.
        views.pace.text = String.format(requireContext().resources.getString(R.string.pace_apostrophes),
            customExerciseEditor.fieldValues.hours, customExerciseEditor.fieldValues.minutes)
    }

    /**
     * Shows an empty box when the value is negative, and otherwise the float's text, such as 30f
     * giving "30.0".
     */
    private fun populateDistance() {
        views?.let {
            val distance = customExerciseEditor.currentMetric
            val distanceText = if (distance.isNegative) "" else distance.lastInputValue.toString()
            it.variousUnits.setText(distanceText)
        }
    }

    private fun populateTimeTaken() {
        views?.let {
            val time = customExerciseEditor.time
            val timeText = if (time.isNegative) "" else time.lastInputValue.toString()
            it.min.setText(timeText)
        }
    }

    /**
     * Uses the same rule as populateDistance: a negative value gives empty text, anything else its
     * float text.
     */
    private fun populateCalories() {
        views?.let {
            var customCalories = customExerciseEditor.customCalories
            val calorieText = if (customCalories.isNegative)
                ""
            else
                customCalories.lastInputValue.toString()
            it.kcal.setText(calorieText)
        }
    }

    /**
     * Clearing the texts also fires the watchers, which write -1 back into each field of the
     * tracker; after Apply that is a fresh one, not the one handed to the insert.
     */
    override fun onDismiss(dialog : DialogInterface) {
        super.onDismiss(dialog)

        views?.let {
            clearFields(it)
        }
    }

    /**
     * Emptying the name also triggers the name watcher, which closes the dropdown if it is showing
     * and sends a search for "".
     */
    private fun clearFields(views: CustomActivityViews) {
        views.exerciseName.setText("")
        views.variousUnits.setText("")
        views.kcal.setText("")
        views.min.setText("")
    }

    // Passes the typed number on, or -1 when the text is empty or not a number
    private class CallbackTextWatcher(private val callback : (Float) -> Unit) : NoteTextWatcher() {
        override fun onTextChanged(sb : CharSequence?, start : Int, before : Int, count : Int) {
            callback(sb.toString().toFloatOrNull() ?: -1f)
        }
    }
}
