package app.activity

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

abstract class SharedFlowUseCase<out T : Any>(
    private val dispatcher: CoroutineDispatcher
) : UseCase<T>() {

    /**
     * Replay of 1 keeps only the latest parameter, so a collector that subscribes after execute
     * still receives it; DROP_OLDEST makes tryEmit never fail.
     */
    private val events = MutableSharedFlow<Any?>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // Each new non-null parameter cancels the previous flow and starts a new one.
    override fun flow(): Flow<Any?> {
        return events
            .filterNotNull()
            .flatMapLatest { flowFor(it) }
            .catch { e -> toErrorResult(this, e) }
            .flowOn(dispatcher)
    }

    override fun execute(params: Any?) {
        // A null parameter is stored but filtered out, so it starts no flow.
        events.tryEmit(params)
    }

    abstract fun flowFor(params: Any?): Flow<Any?>

    /**
     * The flow is built before the parameter is emitted; replay delivers it to the later
     * collector.
     */
    fun observe(params: Any?): Flow<Any?> {
        val resultFlow = flow()
        execute(params)
        return resultFlow
    }
}
