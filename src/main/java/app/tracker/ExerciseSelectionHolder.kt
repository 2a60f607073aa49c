/*
 * Holds the exercise selection as an immutable map that subclasses store; each add or remove
 * builds a new map, assigns it to selectionMap and then passes that same map to
 * notifySelectionChanged.
 */
package app.tracker

import app.diet.Exercise
import ui.base.BaseViewModel

abstract class ExerciseSelectionHolder : BaseViewModel() {

    abstract fun notifySelectionChanged(selection: Map<Pair<Long, Long>, Exercise<*>>)

    abstract var selectionMap: Map<Pair<Long, Long>, Exercise<*>>

    fun addExercise(exercise: Exercise<*>) {
        // The exercise is keyed by its (end, start) millis, as ExerciseSelectionViewModel keys it.
        val copy = selectionMap.plus(
            Pair(exercise.endMillis, exercise.startMillis) to exercise
        )
        selectionMap = copy
        notifySelectionChanged(copy)
    }

    fun removeExercise(exercise: Exercise<*>) {
        val map = selectionMap
        // Removing a key that is not in the map still assigns a fresh copy and still notifies.
        val copy = map - Pair(exercise.endMillis, exercise.startMillis)
        selectionMap = copy
        notifySelectionChanged(copy)
    }

}
