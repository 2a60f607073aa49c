/*
 * Checks that when a SharedFlowUseCase's execute2 flow throws, observe's first value is a
 * ResultState.Error holding that same exception, run with Dispatchers.Unconfined inside
 * runBlocking.
 */
package app.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.ResultState

/** A use case whose flow fails hands its collectors one Error result. */
@RunWith(RobolectricTestRunner::class)
class SharedFlowUseCaseTest {

    @Test
    fun aFailingFlowEndsInOneErrorResult() = runBlocking {
        val failure = IllegalStateException("no row")
        val useCase = object : SharedFlowUseCase<Int, ResultState<Int>>(Dispatchers.Unconfined) {
            override fun execute2(parameters: Int): Flow<ResultState<Int>> = flow { throw failure }
        }
        // first() stops collecting after one value, so only the first result that observe hands
        // out is compared, against an Error built from the very failure instance thrown.
        assertEquals(ResultState.Error(failure), useCase.observe(1).first())
    }
}
