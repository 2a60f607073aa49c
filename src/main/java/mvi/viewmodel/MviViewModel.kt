package mvi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import concurrency.Dispatchers
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

abstract class MviViewModel(
    private val userEventClass: KClass<*>,
    protected val dispatchers: Dispatchers
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and with it event
     * collection.
     */
    private var scope = CoroutineScope(dispatchers.main() + SupervisorJob())
    private val _states = MutableLiveData<Any>()
    private val events = SingleRespLiveData<Any>()

    /**
     * With replay 1, a collector started after scope recreation still receives the latest event;
     * DROP_OLDEST lets tryEmit always succeed without suspending.
     */
    private val eventFlow = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With SUSPEND and no extra buffer, emitInput waits once the single replay slot is still owed
     * to a collector.
     */
    private val inputFlow =
        MutableSharedFlow<Any>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)

    init {
        // Both flows are collected on the main dispatcher, so reduce and state writes run one
        // event at a time.
        merge(inputFlow, eventFlow).launchCollection(::processEventInternal)
    }

    abstract fun getDefaultState(): Any

    abstract fun reduce(event: Any, lastState: Any): Any

    abstract fun processUserEvent(userEvent: Any, newState: Any)

    protected fun launchOnIo(block: suspend () -> Unit) {
        scope.launch(dispatchers.io()) { block() }
    }

    protected fun launchOnDefault(block: suspend () -> Unit) {
        scope.launch(dispatchers.default()) { block() }
    }

    protected fun launchOnMain(block: suspend () -> Unit) {
        scope.launch(dispatchers.main()) { block() }
    }

    protected fun <T> Flow<T>.launchCollection(block: suspend (T) -> Unit) {
        scope.launch(dispatchers.main()) {
            this@launchCollection.collect { block(it) }
        }
    }

    protected suspend fun emitInput(event: Any) {
        scope()
        inputFlow.emit(event)
    }

    fun sendEvent(event: Any) {
        scope()
        eventFlow.tryEmit(event)
    }

    fun setEvent(event: Any) {
        scope()
        events.value = event
    }

    private fun processEventInternal(event: Any) {
        val lastState = _states.value ?: getDefaultState()
        val newState = reduce(event, lastState)
        // States are compared with equals, so a reduce that returns an equal value leaves
        // observers unnotified.
        if (lastState != newState) {
            _states.value = newState
        }
        // Only events of userEventClass reach processUserEvent, and they arrive after the new
        // state is stored.
        if (userEventClass.java.isInstance(event)) {
            processUserEvent(event, newState)
        }
    }

    fun getEvents(): LiveData<Any> {
        scope()
        return events
    }

    fun getStates(): LiveData<Any> {
        scope()
        return _states
    }

    // Recreates the scope and restarts event collection if the scope was cancelled.
    protected fun scope(): CoroutineScope {
        // After onCleared cancels the scope, any public entry point rebuilds it and restarts
        // collection.
        if (!scope.isActive) {
            scope = CoroutineScope(dispatchers.main() + SupervisorJob())
            merge(inputFlow, eventFlow).launchCollection(::processEventInternal)
        }
        return scope
    }

    override fun onCleared() {
        scope.cancel()
    }
}
