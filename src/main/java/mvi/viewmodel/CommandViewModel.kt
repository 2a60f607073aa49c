/*
 * Routes each user event to the subclass's processWithCommands with the command handler as
 * receiver, so commands it dispatches are posted as lists on a live data the screen observes.
 */
package mvi.viewmodel

import androidx.lifecycle.LiveData
import app.coroutines.Dispatchers
import kotlin.reflect.KClass

/**
 * An [MviViewModel] whose user events [E] also produce commands [C] (navigation, say), observed
 * by the screen through [getCommands]; effects are untyped.
 */
abstract class CommandViewModel<E : Any, A : Any, C : Any, S : Any>(eventClass: KClass<*>, dispatchers: Dispatchers) :
    MviViewModel<E, A, S, Any>(eventClass, dispatchers) {

    private val commandHandler: CommandHandler<C> = LiveCommandHandler()

    /**
     * Calling scope() first restarts event collection if the scope was cancelled, so observing
     * commands also revives event processing.
     */
    fun getCommands(): LiveData<List<C>> {
        scope()
        return commandHandler.commandLiveData
    }

    abstract fun CommandProducer<C>.processWithCommands(
        event: E,
        state: S
    )

    /**
     * Final, so subclasses implement processWithCommands instead.
     */
    final override fun handleEvent(event: E, state: S) {
        commandHandler.processWithCommands(event, state)
    }

    abstract class CommandHandler<C> : CommandProducer<C> {
        val commandLiveData = SingleRespLiveData<List<C>>()
    }

    class LiveCommandHandler<C> : CommandHandler<C>() {
        override fun dispatchCommands(commands: List<C>) {
            commandLiveData.postValue(commands)
        }
    }
}
