/*
 * Drives a small counter subclass of CommandViewModel to fix the base class's order of work. Each
 * handled event is recorded with the state it saw, which makes the reduce-then-handle order
 * visible. Published effects and commands are collected from the events and getCommands LiveData.
 */
package mvi.viewmodel

import app.coroutines.Dispatchers
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The MVI base: a user event that is also an input is reduced first and then handled with the new
 * state; a user event that is no input is only handled; effects and commands reach observers.
 */
@RunWith(RobolectricTestRunner::class)
class MviViewModelTest {

    sealed interface Input
    sealed interface Event
    data class Add(val n: Int) : Event, Input
    object Ping : Event

    private class Counter : CommandViewModel<Event, Input, String, Int>(Event::class, Dispatchers()) {
        val handled = mutableListOf<Pair<Event, Int>>()

        override fun initialState() = 0

        /**
         * The when needs only Add because Input is sealed and Add is its only subtype; Ping is not
         * an Input, so it can never be passed here.
         */
        override fun reduceState(event: Input, state: Int) = when (event) {
            is Add -> state + event.n
        }

        override fun CommandProducer<String>.processWithCommands(event: Event, state: Int) {
            // Pairs each event with the state it was handled with, which is how the test sees that
            // reduction ran first.
            handled += event to state
            if (event is Ping) {
                publishEvent("pong")
                commands(listOf("at $state"))
            }
        }
    }

    @Test
    fun eventsAreReducedThenHandledWithTheNewState() {
        val vm = Counter()
        val states = mutableListOf<Int>()
        val effects = mutableListOf<Any>()
        val commands = mutableListOf<List<String>>()
        vm.states.observeForever { states += it }
        vm.events.observeForever { effects += it }
        vm.getCommands().observeForever { commands += it }

        vm.sendEvent(Add(2))
        TestViews.idle()
        vm.sendEvent(Ping)
        TestViews.idle()

        // Only 2: the initial 0 is not delivered to the observer, and Ping, which is not reduced,
        // adds no new state.
        assertEquals(listOf(2), states)
        assertEquals(listOf<Pair<Event, Int>>(Add(2) to 2, Ping to 2), vm.handled)
        assertEquals(listOf<Any>("pong"), effects)
        assertEquals(listOf(listOf("at 2")), commands)
    }
}
