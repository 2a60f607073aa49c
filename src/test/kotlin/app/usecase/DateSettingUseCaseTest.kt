/*
 * Round trip through the app's settings repository: DateSettingUseCase stores the default date and
 * must report success, then the repository's getGoal must return that date's day number.
 */
package app.usecase

import app.data.repository.DateRepository
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new user's diet starts today: the entry flow stores the day and the settings read it back. */
@RunWith(RobolectricTestRunner::class)
class DateSettingUseCaseTest {

    @Test
    fun storedDietStartReadsBackAsTheSameDay() = runBlocking {
        val settings = KetoDietTrackerApp.mainComponent.settingsRepository
        val today = DateRepository.Defaults.defaultDate()

        assertEquals(true, DateSettingUseCase(settings).execute(today).isSuccess)
        assertEquals(today.dayNumber, settings.getGoal())
    }
}
