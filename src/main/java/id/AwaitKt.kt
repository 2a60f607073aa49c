package id

import disposables.Disposable
import reactive.CompletableObserver
import reactive.CompletableSource
import reactive.DietStatsDataSource
import reactive.SingleObserver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the completable completes, or throws a [CancellationException] if the coroutine is cancelled.
 *
 */
suspend fun CompletableSource.awaitCompletable(): Unit = suspendCancellableCoroutine { continuation ->
    this.subscribe(object : CompletableObserver {
        override fun onSubscribe(disposable: Disposable) {
            // Registering disposal here ties the subscription to the coroutine, so cancelling the
            // caller disposes the upstream work instead of leaving it running.
            disposeOnCancel(continuation, disposable)
        }

        override fun onComplete() {
            continuation.resume(Unit)
        }

        override fun onError(e: Throwable) {
            // Errors surface as an exception thrown from the suspended call, not as a return
            // value.
            continuation.resumeWithException(e)
        }
    })
}

/**
 * Suspends until the single completes with a success or error, or throws a [CancellationException]
 * if the coroutine is cancelled.
 *
 */
suspend fun <T : Any> DietStatsDataSource<T>.awaitSingle(): T = suspendCancellableCoroutine { continuation ->
    this.subscribe(object : SingleObserver<T> {
        override fun onSubscribe(disposable: Disposable) {
            disposeOnCancel(continuation, disposable)
        }

        override fun onError(e: Throwable) {
            continuation.resumeWithException(e)
        }

        override fun onSuccess(t: T) {
            // The coroutine resumes once with the first success; the result is non-null because T
            // is bounded by Any.
            continuation.resume(t)
        }
    })
}

/**
 * The disposable is disposed only when the continuation is cancelled, never on normal completion
 * or error.
 */
fun disposeOnCancel(continuation: CancellableContinuation<*>, disposable: Disposable) {
    continuation.invokeOnCancellation { disposable.dispose() }
}
