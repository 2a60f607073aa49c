/*
 * Runs asSafeFlow through an anonymous subclass that exposes it. The flow must emit Loading before
 * the action's result, and a thrown failure must end the flow in a single Error. toResult wraps
 * the backend's ErrorDetails and IOException, and returns any other throwable unchanged.
 */
package flow.safe

import api.ErrorDetails
import errors.WrappedException
import errors.WrappedIoException
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import result.ResultState

class SafeFlowCollectorTest {
    /**
     * run makes asSafeFlow callable from the tests; each call returns a new flow over the given
     * action.
     */
    private val collector = object : SafeFlowCollector() {
        fun run(action: suspend () -> Any?) = asSafeFlow(action)
    }

    @Test
    fun successIsLoadingThenTheValue() = runBlocking {
        assertEquals(listOf(ResultState.Loading, ResultState.Success(42)), collector.run { 42 }.toList())
    }

    @Test
    fun onlyTheFirstValueOrTheFirstResultCanBeTaken() = runBlocking {
        // Loading is always emitted first, so first() gives Loading; skipping Loading gives the
        // result instead.
        assertEquals(ResultState.Loading, collector.run { 42 }.first())
        assertEquals(ResultState.Success(42), collector.run { 42 }.first { it != ResultState.Loading })
    }

    @Test
    fun failuresEndInOneErrorThatWrapsBackendAndIoErrors() = runBlocking {
        val backend = collector.run { throw ErrorDetails("token expired") }.toList()
        // Two states: Loading, then the Error, with nothing emitted after the failure.
        assertEquals(2, backend.size)
        val wrapped = (backend[1] as ResultState.Error).throwable
        assertTrue(wrapped is WrappedException)
        assertEquals("token expired", wrapped.message)

        val io = collector.toResult(IOException("offline")).throwable
        assertTrue(io is WrappedIoException)

        val other = IllegalStateException("bug")
        // Any throwable other than these two kinds comes back as the very same instance.
        assertSame(other, collector.toResult(other).throwable)
    }
}
