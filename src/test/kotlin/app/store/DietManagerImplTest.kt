/*
 * Saves a lunch reminder through the main component's preferences repository and blocks on the
 * returned Completable until the save ends. It then finds the lunch entry in items and checks that
 * both its flag and its id came back.
 */
package app.store

import app.diet.MealType
import app.diet.Reminder
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's PreferencesRepository: a reminder saved through it is the one it reads back. */
@RunWith(RobolectricTestRunner::class)
class DietManagerImplTest {
    @Test
    fun aSavedReminderIsReadBack() {
        val repository = KetoDietTrackerApp.mainComponent.graph.preferencesRepository
        repository.saveItems(listOf(Reminder(id = 45_000_000L, isEnabled = true, type = MealType.Lunch))).blockingAwait()

        // single throws if items hold no lunch reminder or more than one, so the save must leave
        // exactly one lunch entry.
        val lunch = (repository.items as List<Reminder>).single { it.type == MealType.Lunch }
        assertTrue(lunch.isEnabled)
        assertEquals(45_000_000L, lunch.id)
    }
}
