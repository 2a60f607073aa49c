package ui.base

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.UseCase
import keto.droid.lappir.com.ketodiettracker.mvi.data.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import mvi.viewmodel.SearchStateLiveData

abstract class BaseUseCaseViewModel(vararg usecases: UseCase) : ViewModel() {

    private val state: MediatorLiveData<Any> = MediatorLiveData()
    private val errors: SearchStateLiveData = SearchStateLiveData()
    /**
     * With replay of 1 and DROP_OLDEST, tryEmit never suspends or fails; when the buffer is full,
     * older results are discarded and only the latest stays.
     */
    private val resultFlowSource: MutableSharedFlow<Result<out Any>?> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Use-case flows and manually emitted results are merged into one stream, so arrival order
     * across sources is not fixed.
     */
    private val stateFlow: Flow<Result<out Any>?> =
        merge(
            *(usecases.map { it.flow() }.toTypedArray()),
            resultFlowSource.filterNotNull()
        )

    init {
        viewModelScope.launch {
            // Collection starts at construction and stops when the view model is cleared; the
            // state is written on the main dispatcher of viewModelScope.
            stateFlow.collect {
                publishState(it)
                publishError(it)
            }
        }
    }

    abstract fun getInitialValue(): Any

    abstract fun toState(result: Result<out Any>): Any

    abstract fun toError(result: Result<out Any>): SearchState.Error

    fun getErrorsLiveData(): SearchStateLiveData {
        return errors
    }

    fun getStateLiveData(): MediatorLiveData<Any> {
        return state
    }

    protected fun getCurrentValueOrDefault(): Any {
        return state.value ?: getInitialValue()
    }

    protected fun publishError(result: Result<out Any>?) {
        result?.let {
            errors.value = toError(it)
        }
    }

    private fun publishState(result: Result<out Any>?) {
        result?.let {
            val newState = toState(it)
            if (state.value != newState) {
                state.value = newState
            }
        }
    }

    fun emit(data: Any) {
        // Manual emissions are always wrapped as a success.
        resultFlowSource.tryEmit(Result.Success(data))
    }

    protected fun launchUseCase(
        useCase: UseCase,
        param: Any?,
        coroutineScope: CoroutineScope = viewModelScope
    ) {
        // The use case publishes through its own flow, which is already merged into the state
        // stream, so nothing is collected here.
        coroutineScope.launch { useCase.execute(param) }
    }
}
