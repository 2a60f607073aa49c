package app.activity

import app.data.repository.DateRepository
import app.diet.ExerciseTracker
import app.diet.UnclassifiedExercise
import app.injection.AppGraph
import com.soywiz.klock.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.ResultState

/** An activity added by hand (its name, minutes and calories) is logged on the day shown. */
@RunWith(RobolectricTestRunner::class)
class CustomActivityTest {

    @Test
    fun customActivityIsLoggedWithItsCalories() = runBlocking {
        val graph = AppGraph(RuntimeEnvironment.getApplication())
        thread { graph.database.clearAllTables() }.join()
        val day = DateRepository.dayToDate(Date(2026, 3, 2).encoded)
        val yoga = ExerciseTracker().apply {
            label = "Yoga"
            time.setLastInput(45f)
            customCalories.setLastInput(200f)
        }

        val results = InsertCustomActivityUseCase(graph.exerciseRepository, Dispatchers.IO)
            .executeSafely(InsertCustomActivityRequest(day, yoga)).toList()

        assertEquals(listOf(ResultState.Success(CustomActivityInserted)), results)
        val logged = graph.exerciseSource.getStatsForDate(day).blockingFirst().single() as UnclassifiedExercise
        assertEquals("Yoga", logged.description)
        assertEquals(200f, logged.session.customCalories.value, 0.01f)
        assertEquals(45f, logged.session.time.value, 0.01f)
    }
}
