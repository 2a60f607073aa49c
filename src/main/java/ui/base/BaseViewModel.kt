package ui.base

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.FlowUseCase
import result.ResultState
import kotlinx.coroutines.launch
import mvi.viewmodel.SingleRespLiveData

/**
 * Base class for view models that use result approach and expose one state
 *
 * It maps Result from usecase to state via toState and handleResult functions
 */
abstract class BaseViewModel : ViewModel() {

    private val state: MediatorLiveData<Any> = MediatorLiveData()
    private val errors: SingleRespLiveData<Any?> = SingleRespLiveData()
    private val resultSource = MediatorLiveData<ResultState<Any>>()

    init {
        // Every result drives both outputs: a state update and an error emission, in that order.
        state.addSource(resultSource) {
            publishState(it)
            publishError(it)
        }
    }

    abstract fun getInitialValue(): Any

    abstract fun toState(result: ResultState<Any>): Any

    /** The one-off effect of a result, or null for none. */
    abstract fun handleResult(result: ResultState<Any>): Any?

    fun getErrors(): SingleRespLiveData<Any?> {
        return errors
    }

    fun getState(): MediatorLiveData<Any> {
        return state
    }

    protected fun getCurrentValueOrDefault(): Any {
        // Before the first result arrives, the state is empty and callers get the initial value
        // instead.
        return state.value ?: getInitialValue()
    }

    private fun publishError(result: ResultState<Any>?) {
        result?.let {
            // An error object is produced for every result, including successes, so handleResult must
            // handle all result types.
            errors.setValue(handleResult(it))
        }
    }

    private fun publishState(result: ResultState<Any>?) {
        result?.let {
            val newState = toState(it)
            // Equal states are skipped so observers are not notified again for an unchanged state.
            if (state.value != newState) {
                state.value = newState
            }
        }
    }

    protected fun postResult(useCaseResult: ResultState<Any>) {
        // Setting value requires the main thread; results from other threads must be switched
        // there first.
        resultSource.value = useCaseResult
    }

    protected fun launchUseCase(
        useCase: FlowUseCase<Any?>,
        param: Any?,
        action: suspend (value: Any?) -> Unit
    ) {
        viewModelScope.launch {
            // Collection runs until the flow ends or the view model is cleared.
            useCase.executeSafely(param).collect { action(it) }
        }
    }

    /**
     * Executes a usecase and posts its results to this view model
     */
    protected fun load(useCase: FlowUseCase<Any?>, param: Any?) {
        viewModelScope.launch {
            launchUseCase(
                useCase = useCase,
                param = param
            ) {
                // The unchecked cast assumes every item the use case emits is a Result.
                @Suppress("UNCHECKED_CAST")
                postResult(it as ResultState<Any>)
            }
        }
    }
}
