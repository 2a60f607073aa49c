/*
 * Routes selector events through one processor: process first runs the subclass's handleEvent,
 * then republishes the event on a shared flow that getEvents exposes. RationCreatorProcessor turns
 * dismissal and nutrient selection into repository calls; FlagProcessor adds no handling and only
 * reports its two flags.
 */
package app.food

import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

sealed class ActionProcessor {


    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until the current collectors take it.
     */
    private val events = MutableSharedFlow<SelectorEvent>()

    open fun getEvents(): Flow<SelectorEvent> = events

    abstract fun canReceive(): Boolean

    abstract fun canEmit(): Boolean

    class RationCreatorProcessor(private val repository: BreakdownRepository) : ActionProcessor() {

        override fun canReceive(): Boolean = true

        override fun canEmit(): Boolean = true

        override suspend fun handleEvent(event: SelectorEvent) {
            if (event is SelectorEvent.Dismissed) {
                repository.resetNutrients()
            } else if (event is SelectorEvent.NutrientsSelected) {
                repository.setNutrients(event.nutrients.toNutrientsModel())
            }
        }
    }

    class FlagProcessor : ActionProcessor() {

        private var visible: Boolean = false

        private var enabled: Boolean = false;

        override fun canReceive(): Boolean = visible

        override fun canEmit(): Boolean = enabled

    }

    /**
     * Handling finishes before subscribers see the event, so collectors observe the repository
     * already updated.
     */
    open suspend fun process(event: SelectorEvent) {
        handleEvent(event)
        this.events.emit(event)
    }

    protected open suspend fun handleEvent(event: SelectorEvent) {

    }
}
