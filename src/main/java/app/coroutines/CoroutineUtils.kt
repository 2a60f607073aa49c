/*
 * Starts suspend lambdas on the caller's thread without dispatching, and runs scope blocks inline.
 * Each turns the block's outcome into either a return value or a suspension marker.
 * startUndispatched installs the completion's thread context around the call, and it resumes the
 * completion itself unless the lambda suspended. The two executeInScope variants complete the
 * ScopeCoroutine once and map its final state. The Suppress annotation lets this code use internal
 * coroutine library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <T> ((T, Continuation<Any?>) -> Any?).startUndispatched(receiver: T, completion: Continuation<Any?>) {
    // The lambda and both resume paths below use the returned continuation rather than completion
    // itself.
    val cont = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            invoke(receiver, cont)
        } finally {
            // Restored in finally, so a throwing block does not leave the thread's context
            // changed.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the continuation as a failure and is not rethrown to
        // the caller.
        cont.resumeWith(Result.failure(e))
        return
    }
    // A suspended lambda resumes cont later by itself, so resuming here would complete it twice.
    if (result === COROUTINE_SUSPENDED) return
    cont.resumeWith(Result.success(result))
}

// Runs the block in place and completes the scope with its result, or reports suspension
internal fun <T, R> ScopeCoroutine<T>.executeInScope(receiver: R, block: (R, ScopeCoroutine<T>) -> Any?): Any? {
    val result = try {
        block(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // COMPLETING_WAITING_CHILDREN means children are still running, so the caller suspends and the
    // value arrives when they finish.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

// Like executeInScope, but a timeout of this scope itself does not propagate
internal fun <T, R> ScopeCoroutine<T>.executeInScopeChecked(receiver: R, block: (R, ScopeCoroutine<T>) -> Any?): Any? {
    val result = try {
        block(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Any cause other than a timeout raised for this very coroutine is rethrown.
        if (!(cause is TimeoutCancellationException && cause.coroutine === this)) throw cause
        // For this scope's own timeout, the block's result is used instead of the cancellation:
        // its exception is thrown if it failed, otherwise its value is returned.
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    return state.unboxState()
}
