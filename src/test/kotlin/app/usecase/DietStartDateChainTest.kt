/*
 * Stores a fixed start date through DateSettingUseCase on a freshly built AppGraph, then reads it
 * back two ways. The first value of the DietStartDateKey settings flow must be a success holding
 * the date's day number, and GetAppSettingsUseCase must return the same DayDate.
 */
package app.usecase

import app.injection.AppGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.ResultState
import time.DayDate

/** The diet start date saved from the weight card is the one the card observes and reads back. */
@RunWith(RobolectricTestRunner::class)
class DietStartDateChainTest {

    @Test
    fun savedStartDateIsObservedAndReadBack() = runBlocking {
        val graph = AppGraph(RuntimeEnvironment.getApplication())
        val start = DayDate(com.soywiz.klock.Date(2026, 3, 2).encoded)

        DateSettingUseCase(graph.settingsRepository).execute(start).getOrThrow()

        // Unconfined starts the flow's work in the calling coroutine, so first() needs no other
        // dispatcher.
        val observed = ObserveSettingsUseCase(graph.settingsSharedSource, Dispatchers.Unconfined)
            .observe(DietStartDateKey).first()
        assertEquals(ResultState.Success(SubscribeDietStartDateResult(start.dayNumber)), observed)
        assertEquals(start, GetAppSettingsUseCase(graph.settingsRepository).execute().getOrThrow())
    }
}
