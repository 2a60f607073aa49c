package app.activity

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

/**
 * A use case over parameters [P] whose results [R] come from [execute2] for the latest parameter.
 */
abstract class SharedFlowUseCase<P : Any, R : Any>(
    private val dispatcher: CoroutineDispatcher
) : UseCase<R>() {

    /**
     * Replay of 1 keeps only the latest parameter, so a collector that subscribes after execute
     * still receives it; DROP_OLDEST makes tryEmit never fail.
     */
    private val events = MutableSharedFlow<P?>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // Each new non-null parameter cancels the previous flow and starts a new one.
    @Suppress("UNCHECKED_CAST")
    override fun flow(): Flow<R> {
        return events
            .filterNotNull()
            .flatMapLatest { execute2(it) }
            .catch { e -> emit(toErrorResult(e) as R) }
            .flowOn(dispatcher)
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(parameters: Any?) {
        // A null parameter is stored but filtered out, so it starts no flow.
        events.tryEmit(parameters as P?)
    }

    abstract fun execute2(parameters: P): Flow<R>

    /**
     * The flow is built before the parameter is emitted; replay delivers it to the later
     * collector.
     */
    fun observe(params: P): Flow<R> {
        val resultFlow = flow()
        execute(params)
        return resultFlow
    }
}
