/*
 * Keeps the selected exercises in LiveData keyed by the (end, start) millis pair, exposed through
 * getSelection and queried by isSelected. Add and remove copy the current map, report the copy to
 * onSelectionChanged, and then post it, so the subclass hears of a change before observers do.
 */
package app.tracker

import androidx.lifecycle.MutableLiveData
import app.diet.Exercise
import app.event.DefaultBusHolder
import app.event.ViewModelHolder
import ui.CoreModule

abstract class ExerciseSelectionViewModel constructor(
    rootNavigationProvider: DefaultBusHolder,
    fragmentNavigationProvider: ViewModelHolder
) : CoreModule(rootNavigationProvider, fragmentNavigationProvider) {

    private val selection = MutableLiveData<Map<Pair<Long, Long>, Exercise<*>>>()

    fun isSelected(exercise: Exercise<*>): Boolean {
        return selection.value?.keys?.contains(
            (exercise.endMillis to exercise.startMillis)
        ) ?: false
    }

    init {
        // Until this post is delivered on the main thread the value is null, so isSelected returns
        // false and add, remove and refreshIfSelected return without doing anything.
        selection.postValue(emptyMap<Pair<Long, Long>, Exercise<*>>())
    }

    abstract fun onSelectionChanged(selection: Map<Pair<Long, Long>, Exercise<*>>)

    fun addExercise(exercise: Exercise<*>) {
        val map = selection.value ?: return
        val copy = map + (Pair(exercise.endMillis, exercise.startMillis) to exercise)
        onSelectionChanged(copy)
        selection.postValue(copy)
    }

    fun removeExercise(exercise: Exercise<*>) {
        val map = selection.value ?: return
        val copy = map - Pair(exercise.endMillis, exercise.startMillis)
        onSelectionChanged(copy)
        selection.postValue(copy)
    }

    /**
     * setValue must run on the main thread and updates value at once, while clearAsync posts
     * instead; neither calls onSelectionChanged.
     */
    fun clear() {
        selection.value = emptyMap<Pair<Long, Long>, Exercise<*>>()
    }

    fun clearAsync() {
        selection.postValue(emptyMap<Pair<Long, Long>, Exercise<*>>())
    }

    fun getSelection() = selection

    fun refreshIfSelected(exercise: Exercise<*>) {
        val map = selection.value ?: return
        if (map.containsKey(Pair(exercise.endMillis, exercise.startMillis))) {
            onSelectionChanged(map)
        }
    }

}
