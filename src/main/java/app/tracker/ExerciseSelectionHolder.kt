package app.tracker

import app.diet.Exercise
import ui.base.BaseViewModel

/**
 * Same key scheme as ExerciseSelectionViewModel, but storage is left to the subclass.
 */
abstract class ExerciseSelectionHolder : BaseViewModel() {

    abstract fun notifySelectionChanged(selection: Map<Pair<Long, Long>, Exercise>)

    abstract fun getSelectionMap(): Map<Pair<Long, Long>, Exercise>?

    abstract fun setSelectionMap(selection: Map<Pair<Long, Long>, Exercise>)

    fun addExercise(exercise: Exercise) {
        // A null map means no selection storage yet, so the add is dropped.
        val copy = getSelectionMap()?.plus(
            Pair(exercise.getEndMillis(), exercise.getStartMillis()) to exercise
        ) ?: return
        // The map is stored before notifying, unlike ExerciseSelectionViewModel.
        setSelectionMap(copy)
        notifySelectionChanged(copy)
    }

    fun removeExercise(exercise: Exercise) {
        val map = getSelectionMap() ?: return
        val copy = map - Pair(exercise.getEndMillis(), exercise.getStartMillis())
        setSelectionMap(copy)
        notifySelectionChanged(copy)
    }

}
