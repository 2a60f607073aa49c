package mvi.viewmodel

import androidx.lifecycle.LiveData
import concurrency.Dispatchers
import kotlin.reflect.KClass

abstract class CommandViewModel(userEventClass: KClass<*>, dispatchers: Dispatchers) :
    MviViewModel(userEventClass, dispatchers) {

    private val commandHandler: CommandHandler = LiveCommandHandler()

    fun getCommands(): LiveData<List<Any>> {
        scope()
        return commandHandler.commandLiveData
    }

    abstract fun processWithCommands(
        commandHandler: CommandHandler,
        event: Any,
        lastState: Any
    )

    /**
     * The state passed on is the one produced by reduce, not the state before the event.
     */
    final override fun processUserEvent(userEvent: Any, newState: Any) {
        processWithCommands(commandHandler, userEvent, newState)
    }

    abstract class CommandHandler {
        val commandLiveData = SingleRespLiveData<List<Any>>()
        abstract fun dispatchCommands(commands: List<Any>)
    }

    class LiveCommandHandler : CommandHandler() {
        override fun dispatchCommands(commands: List<Any>) {
            // postValue may merge rapid calls so that observers see only the last command list.
            commandLiveData.postValue(commands)
        }
    }
}
