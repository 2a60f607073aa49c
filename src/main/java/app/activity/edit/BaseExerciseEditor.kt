/*
 * Drives one exercise edit form. updateExercise stores the exercise, refreshes the header labels
 * and lets the subclass bind its inputs; after that the form's listeners write edits into that
 * same stored object. Save and delete hand the object to the parent dialog, and save first passes
 * it through prepareForSave. All unit spinners share one listener factory that applies the picked
 * metric and then redraws the labels, so the header follows every unit change.
 */
package app.activity.edit

import android.view.View
import android.widget.AdapterView
import app.diet.ActivityDescriptionBuilder
import app.diet.Exercise
import app.diet.Metric
import app.diet.MetricConvertableField
import app.exercise.ui.MetricSpinnerAdapter
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.RefreshableEditor

/**
 * Functionality shared across different types of exercise editors
 */
sealed class BaseExerciseEditor<E : Exercise<*>, V : EditorViewDelegate>(
        val parentDialog: ActivityEditDialog,
        val viewDelegate: V
) : RefreshableEditor {
    /**
     * Only updateExercise sets this. Save, delete, refresh and the spinner listener all read it,
     * so any of them firing before the first updateExercise throws.
     */
    protected lateinit var currentExercise: E

    //region Listener wiring

    init {
        viewDelegate.saveButton.setOnClickListener(::onSaveClicked)
        viewDelegate.deleteButton.setOnClickListener(::onDeleteClicked)
    }

    private fun onSaveClicked(view: View) {
        parentDialog.saveExercise(prepareForSave(currentExercise))
    }

    private fun onDeleteClicked(view: View) {
        parentDialog.confirmDelete(currentExercise)
    }

    fun <M : Metric<*>> createSelectionListener(onNewMetric: (M) -> Unit): AdapterView.OnItemSelectedListener
            = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
            // A null parent or any adapter other than MetricSpinnerAdapter makes the selection a
            // no-op. The picked item is cast unchecked to the metric type the caller expects.
            parent?.adapter
                    ?.let { it as? MetricSpinnerAdapter }
                    ?.items
                    ?.get(position)
                    ?.run {
                        onNewMetric(this as M)
                        refreshLabels(currentExercise)
                    }
        }
    }

    //endregion

    abstract fun showErrors(values: List<MetricConvertableField<*>>)

    protected open fun prepareForSave(exercise: E): E = exercise

    override fun refresh() {
        refreshLabels(currentExercise)
    }

    protected open fun getSubtitleText(exercise: E?): String = ""

    open fun refreshLabels(item: E) {
        // Update labels
        val descriptionText = if (item.description.isBlank()) {
            viewDelegate.root.resources.getString(R.string.activity_custom)
        } else {
            item.description
        }

        val subtitleText = StringBuilder().apply {
            append(descriptionText)
            val subtitle = getSubtitleText(currentExercise)

            if (subtitle.isNotEmpty()) {
                append(viewDelegate.root.resources.getString(R.string.dash))
                append(subtitle)
            }
        }

        viewDelegate.description.text = subtitleText.toString()

        viewDelegate.expDescription.text = ActivityDescriptionBuilder
                .create(currentExercise, viewDelegate.root.resources)
                .describe()
    }

    /**
     * currentExercise is assigned first because refreshLabels reads it, and so do the subclasses'
     * text and spinner callbacks while bind fills the inputs.
     */
    fun updateExercise(ex: E) {
        currentExercise = ex
        refreshLabels(ex)
        bind(ex)
    }

    abstract fun bind(exercise: E)
}
