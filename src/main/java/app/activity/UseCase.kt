package app.activity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import zd.Logger2
import result.ResultState

/**
 * A use case whose results [T] arrive on one [flow]; [execute] hands it new parameters.
 */
abstract class UseCase<out T> {

    abstract fun flow(): Flow<T>

    abstract fun execute(parameters: Any?)

    /**
     * The failure and the concrete use-case class are logged before being wrapped as an Error
     * result.
     */
    protected fun FlowCollector<*>.toErrorResult(ex: Throwable): ResultState.Error {
        Logger2.d("UseCase ${this@UseCase.javaClass} fails")
        Logger2.throwable(ex)
        return ResultState.Error(ex)
    }

}
