/*
 * Adds 250 ml for today through WaterIntakeUseCase on a database of its own, then reads today's
 * intakes through WaterIntakesUseCase and expects exactly that one amount. Both use cases share
 * one WaterRepositoryImpl layered over the intake and goal DAOs and a PrefsStore on the default
 * shared preferences.
 */
package app.usecase

import android.preference.PreferenceManager
import app.data.repository.DateRepository
import app.data.repository.WaterRepository
import app.settings.PrefsStore
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Water added through the water card's use case is stored in the database and read back for its day. */
@RunWith(RobolectricTestRunner::class)
class WaterIntakeChainTest {

    @Test
    fun waterAddedForTheDayIsReadBackForThatDay() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val db = KetoDB.build(context, null)
        // Wired as ServiceModule wires the water repository over the two water DAOs.
        val repository = WaterRepository.WaterRepositoryImpl(
            app.activity2.WaterRepositoryImpl(
                db.waterIntakeDao(), db.waterGoalDao(),
                PrefsStore(PreferenceManager.getDefaultSharedPreferences(context))
            )
        )
        val today = DateRepository.defaultDate()

        WaterIntakeUseCase(repository)
            .execute(WaterIntakeUseCase.WaterIntakeParams(mlValue = 250f, date = today.date)).getOrThrow()

        // The first value of the intakes flow is the list stored at that moment; getOrThrow fails
        // the test on an error result.
        val intakes = WaterIntakesUseCase(repository)
            .execute(WaterIntakesUseCase.WaterIntakesParams(today)).first().getOrThrow()
        assertEquals(listOf(250f), intakes.waterIntakes.map { it.ml })
        // Closed because the test built the database itself.
        db.close()
    }
}
