/*
 * Base for suspending use cases that run doExecute once and return either its value or its
 * exception as a Result.
 */
package usecase

import dto.error.DtoConversionError
import zd.Logger2

abstract class SuspendUseCase<R> {
    private fun logAndFail(e: Throwable): Result<R> {
        Logger2.log("UseCase ${this::class.java} fails")
        Logger2.logError(e)
        return Result.failure(e)
    }

    @Throws(DtoConversionError::class)
    protected abstract suspend fun doExecute(): R

    suspend fun execute(): Result<R> {
        return try {
            Result.success(doExecute())
        } catch (e: Exception) {
            // Only Exception subclasses become a failure, so an Error thrown by doExecute still
            // propagates to the caller.
            logAndFail(e)
        }
    }
}
