package ui.base

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.FlowUseCase
import keto.droid.lappir.com.ketodiettracker.mvi.data.Result
import kotlinx.coroutines.launch
import mvi.viewmodel.SearchStateLiveData

/**
 * Base class for view models that use result approach and expose one state
 *
 * It maps Result from usecase to state via toState and toError functions
 */
abstract class BaseViewModel : ViewModel() {

    private val state: MediatorLiveData<Any> = MediatorLiveData()
    private val errors: SearchStateLiveData = SearchStateLiveData()
    private val resultSource = MediatorLiveData<Result<out Any>>()

    init {
        // Every result drives both outputs: a state update and an error emission, in that order.
        state.addSource(resultSource) {
            publishState(it)
            publishError(it)
        }
    }

    abstract fun getInitialValue(): Any

    abstract fun toState(result: Result<out Any>): Any

    abstract fun toError(result: Result<out Any>): SearchState.Error

    fun getErrors(): SearchStateLiveData {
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

    private fun publishError(result: Result<out Any>?) {
        result?.let {
            // An error object is produced for every result, including successes, so toError must
            // handle all result types.
            errors.value = toError(it)
        }
    }

    private fun publishState(result: Result<out Any>?) {
        result?.let {
            val newState = toState(it)
            // Equal states are skipped so observers are not notified again for an unchanged state.
            if (state.value != newState) {
                state.value = newState
            }
        }
    }

    protected fun postResult(useCaseResult: Result<out Any>) {
        // Setting value requires the main thread; results from other threads must be switched
        // there first.
        resultSource.value = useCaseResult
    }

    protected fun launchUseCase(
        useCase: FlowUseCase<Any?, Any>,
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
    protected fun load(useCase: FlowUseCase<Any?, Any>, param: Any?) {
        viewModelScope.launch {
            launchUseCase(
                useCase = useCase,
                param = param
            ) {
                // The unchecked cast assumes every item the use case emits is a Result.
                postResult(it as Result<Any>)
            }
        }
    }
}
