/*
 * A bottom sheet that edits one logged exercise. showEditor builds and fills the editor for the
 * exercise's kind and sets that editor's root as the sheet's content. show opens the sheet only
 * once an editor exists, so showEditor must run first. saveExercise and confirmDelete both hand
 * the exercise to the card's view model and then dismiss the sheet.
 */
package app.activity.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
import app.tracker.MetricLabelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragmentViewModel
import ui.DeleteDialog

/**
 * The edit sheet of an exercise logged on the activity card: shows the editor of the exercise's
 * kind (time; time and distance; time and watts; time, count and kcal), saves the edited exercise
 * through the card's view model once every shown value is filled in (the empty ones wobble
 * instead), and deletes it after a confirmation.
 */
class ActivityEditDialog(
    context: Context,
    private val viewModel: ActivityWidgetFragmentViewModel,
) : BottomSheetDialog(context) {

    val wobbleAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.textview_wobble)

    /** The unit options and labels of the editors' spinners. */
    val spinnerAdapterFactory = MetricLabelProvider(context.resources)

    /**
     * Null before showEditor runs, and again after it runs on a custom distance exercise; show and
     * saveExercise both check it.
     */
    private var editor: BaseExerciseEditor<*, *>? = null

    /** Puts the editor of [exercise]'s kind in the sheet, filled with its values. */
    fun showEditor(exercise: Exercise<*>) {
        // The when is an expression with no else, so it must cover every exercise kind; a new kind
        // needs a branch here before this compiles.
        editor = when (exercise) {
            is TimeExercise -> SingleRowPresenter(this, inflate(R.layout.dialog_edit_activity_one))
                .apply { updateExercise(exercise) }
            is SpeedExercise -> DualRowPresenter(this, inflate(R.layout.dialog_edit_activity_two))
                .apply { updateExercise(exercise) }
            is WattsExercise -> CardioEditor(this, inflate(R.layout.dialog_edit_activity_two))
                .apply { updateExercise(exercise) }
            // Its editor's restoreFromBackup reads the exercise as it was opened.
            is UnclassifiedExercise -> {
                // withStartNow is called once here, so every call of the lambda returns this same
                // object rather than a fresh one.
                val opened = exercise.withStartNow() as UnclassifiedExercise
                ExerciseEditor(this, inflate(R.layout.dialog_edit_activity_three)) { opened }
                    .apply { updateExercise(exercise) }
            }
            // No editor exists for a custom distance exercise; the sheet stays empty and is not shown.
            is CustomDistanceExercise -> null
        }
        // Nothing is set for a custom distance exercise, so any earlier content stays in place.
        editor?.let { setContentView(it.viewDelegate.root) }
    }

    override fun show() {
        if (editor != null) super.show()
    }

    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null, false)

    /** Saves [exercise] on its day when no shown value is missing; else the missing ones wobble. */
    fun saveExercise(exercise: Exercise<*>) {
        // Every element of items counts as a missing field. An empty list is saved at once, while
        // a single element keeps the sheet open and unsaved.
        @Suppress("UNCHECKED_CAST")
        val missing = exercise.items as List<app.diet.MetricConvertableField<*>>
        if (missing.isNotEmpty()) {
            editor?.showErrors(missing)
            return
        }
        viewModel.updateActivity(exercise)
        dismiss()
    }

    /** Asks before [exercise] is removed from its day. */
    fun confirmDelete(exercise: Exercise<*>) {
        DeleteDialog.builder(context)
            .setHeaderRes(R.string.delete)
            .setDescriptionRes(R.string.activity_delete_description)
            .setOkTextRes(R.string.delete)
            .setOnOk {
                // Only confirming deletes, and the edit sheet then closes.
                viewModel.deleteActivity(exercise)
                dismiss()
            }
            .build()
            .show()
    }
}
