/*
 * Logs an exercise found by name on one day and reads it back through the same source. The
 * template row is written straight into a freshly cleared database. It is then found by search and
 * logged on the day. Its burned energy is computed from the template's MET once the day's energy
 * is set as the multiplier.
 */
package app.data.repository

import app.entity.ActivityTemplateEntity
import app.injection.AppGraph
import com.soywiz.klock.Date
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An exercise found by name and logged on a day is read back for that day with its burned energy. */
@RunWith(RobolectricTestRunner::class)
class ExerciseSourceTest {

    @Test
    fun exerciseFoundByNameIsLoggedOnItsDay() {
        val graph = AppGraph(RuntimeEnvironment.getApplication())
        // Runs on a worker thread and is joined, so the cleared tables and the template are in
        // place before the search.
        thread {
            graph.database.clearAllTables()
            graph.database.activityTemplateDao().insertAll(listOf(ActivityTemplateEntity(0, "Running", "EN", met = 8f, coeff = 1f)))
        }.join()
        val day = DateRepository.dayToDate(Date(2026, 3, 2).encoded)

        val running = graph.exerciseSource.searchExercises("Run").blockingFirst().single()
        graph.exerciseSource.addExercise(running.withStart(0L, day)).blockingAwait()

        val logged = graph.exerciseSource.getStatsForDate(day).blockingFirst().single()
        assertEquals("Running", logged.description)
        // The template's 30 minutes at MET 8 on a 2000 kcal day: 8 * 2000 / 1440 * 30.
        logged.multiplier = 2000f
        // 8 * 2000 / 1440 * 30 = 333.33, within the 0.1 tolerance.
        assertEquals(333.3f, logged.metricCache.value, 0.1f)
        // The next day has no entries, so the log belongs to its own day only.
        assertEquals(emptyList<Any>(), graph.exerciseSource.getStatsForDate(DateRepository.dayToDate(Date(2026, 3, 3).encoded)).blockingFirst())
    }
}
