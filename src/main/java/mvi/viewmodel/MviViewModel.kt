package mvi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines.Dispatchers
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge

/**
 * The view-model base of the MVI screens: user events [E] go through [reduceState] (when they are
 * also inputs [A]) and then to [handleEvent]; inputs [A] (from [emitInput]) only reduce the state
 * [S]; one-off effects [F] are published on [events].
 */
abstract class MviViewModel<E : Any, A : Any, S : Any, F : Any>(
    private val eventClass: KClass<*>,
    protected val dispatchers: Dispatchers
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and with it event
     * collection.
     */
    private var scope = CoroutineScope(dispatchers.main() + SupervisorJob())
    private val _states = MutableLiveData<S>()
    private val _events = SingleRespLiveData<F>()

    /** The class of the inputs [A], read from the subclass's type arguments; null means any. */
    private val inputClass: Class<*>? = inputClassOf(javaClass)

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

    abstract fun initialState(): S

    abstract fun reduceState(event: A, state: S): S

    abstract fun handleEvent(event: E, state: S)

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

    protected suspend fun emitInput(event: A) {
        scope()
        // Until the collection has subscribed (inputs sent from a subclass's init), an input is
        // only kept as the replay, where the next one would replace it: wait for the collector.
        inputFlow.subscriptionCount.first { it > 0 }
        inputFlow.emit(event)
    }

    fun sendEvent(event: E) {
        scope()
        eventFlow.tryEmit(event)
    }

    fun publishEvent(event: F) {
        scope()
        _events.setValue(event)
    }

    @Suppress("UNCHECKED_CAST")
    private fun processEventInternal(event: Any) {
        val lastState = _states.value ?: initialState()
        val newState = if (inputClass?.isInstance(event) != false) reduceState(event as A, lastState) else lastState
        // States are compared with equals, so a reduce that returns an equal value leaves
        // observers unnotified.
        if (lastState != newState) {
            _states.value = newState
        }
        // Only events of eventClass reach handleEvent, and they arrive after the new
        // state is stored.
        if (eventClass.java.isInstance(event)) {
            handleEvent(event as E, newState)
        }
    }

    val events: LiveData<F>
        get() {
            scope()
            return _events
        }

    val states: LiveData<S>
        get() {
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

    private companion object {
        /** Walks up to the MVI base and returns the class given for its input type [A]. */
        fun inputClassOf(start: Class<*>): Class<*>? {
            var cls: Class<*>? = start
            while (cls != null) {
                val type = cls.genericSuperclass
                if (type is ParameterizedType) {
                    val raw = type.rawType
                    if (raw == MviViewModel::class.java || raw == CommandViewModel::class.java) {
                        return when (val arg = type.actualTypeArguments[1]) {
                            is Class<*> -> arg
                            is ParameterizedType -> arg.rawType as? Class<*>
                            else -> null
                        }
                    }
                }
                cls = cls.superclass
            }
            return null
        }
    }
}
