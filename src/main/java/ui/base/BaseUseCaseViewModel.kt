/*
 * Collects results from the use cases' flows and from emit into one merged stream, which init
 * starts on viewModelScope. Each result is mapped by toState into stateLiveData, where it is
 * skipped when equal to the current state, and by toError into errorsLiveData. Subclasses start
 * use cases with launchUseCase, and their output reaches the screen through the flows passed to
 * the constructor.
 */
package ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.UseCase
import result.ResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import mvi.viewmodel.SingleRespLiveData

/**
 * A view model fed by use cases: every result they emit (or [emit] posts) is mapped to a state [S]
 * by [toState] and to a one-off effect [F] by [toError]; screens send events [E] to [onEvent].
 */
abstract class BaseUseCaseViewModel<E : Any, F : Any, S : Any>(vararg usecases: UseCase<*>) : ViewModel() {

    private val state: MediatorLiveData<S> = MediatorLiveData()
    private val errors: SingleRespLiveData<F?> = SingleRespLiveData()
    /**
     * Replay 1 with DROP_OLDEST lets tryEmit in emit succeed without suspending; when the buffer
     * is full, the oldest value is dropped.
     */
    private val resultFlowSource: MutableSharedFlow<ResultState<Any>?> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val stateFlow: Flow<Any?> =
        merge(
            *(usecases.map { it.flow() }.toTypedArray()),
            resultFlowSource.filterNotNull()
        )

    init {
        viewModelScope.launch {
            stateFlow.collect {
                @Suppress("UNCHECKED_CAST")
                val result = it as? ResultState<Any>
                publishState(result)
                publishError(result)
            }
        }
    }

    abstract fun getInitialValue(): S

    abstract fun toState(result: ResultState<Any>): S

    abstract fun toError(result: ResultState<Any>): F?

    /** Events from the screen; none are handled unless a subclass does. */
    open fun onEvent(event: E) {}

    val errorsLiveData: LiveData<F?>
        get() = errors

    val stateLiveData: LiveData<S>
        get() = state

    protected val currentValueOrDefault: S
        get() = state.value ?: getInitialValue()

    protected fun publishError(result: ResultState<Any>?) {
        result?.let {
            // Set for every result, successes included, so toError runs on successes too and
            // returns null when there is no effect.
            errors.setValue(toError(it))
        }
    }

    private fun publishState(result: ResultState<Any>?) {
        result?.let {
            val newState = toState(it)
            // A state equal to the current one is not set again, so observers get no duplicate
            // update.
            if (state.value != newState) {
                state.value = newState
            }
        }
    }

    fun emit(data: Any) {
        resultFlowSource.tryEmit(ResultState.Success(data))
    }

    protected fun launchUseCase(
        useCase: UseCase<*>,
        param: Any?,
        coroutineScope: CoroutineScope = viewModelScope
    ) {
        // The return of execute is discarded; results reach this view model only through the flows
        // merged in stateFlow or through emit.
        coroutineScope.launch { useCase.execute(param) }
    }
}
