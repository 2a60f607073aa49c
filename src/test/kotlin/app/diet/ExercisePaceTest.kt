/*
 * Checks how two kinds of logged exercise become text and calories, using real Android resources
 * from Robolectric's application. A speed exercise gets its pace appended to its name from its
 * session's derived values. An unclassified exercise's typed kcal become both its value and the
 * start of its description, and it carries no items.
 */
package app.diet

import org.robolectric.RuntimeEnvironment
import app.helpers.appendPace
import app.helpers.getValueOrZero
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** A logged run is shown with its pace; a custom activity counts and describes the kcal the user typed. */
@RunWith(RobolectricTestRunner::class)
class ExercisePaceTest {

    @Test
    fun runShowsItsPaceAndCustomActivityItsOwnKcal() {
        val resources = RuntimeEnvironment.getApplication().resources
        val run = SpeedExercise(
            0L, 1L, Date(0), 70f, 8f, "Run", 1f,
            SpeedExercise.Session(TimeField.create(30f, MinutesUnit), WeightField.create(5f, KilometerUnit))
        )
        // 30 minutes over 5 km: six minutes a kilometre.
        assertEquals("Run - 6'00\" pace", run.appendPace(run.session.derivedValues, resources).toString())

        // The value checked below equals this session's energy field of 120, so here the typed
        // kcal are what count, not a rate over the 45 minutes.
        val custom = UnclassifiedExercise(
            0L, 1L, Date(0), "Yoga",
            UnclassifiedExercise.Session(
                TimeField.create(45f, MinutesUnit), Energy.create(120f, EnergyUnit), DistanceField.create(1f, MinuteMetric)
            ),
            0f, 0f, 0f
        )
        assertEquals(120f, custom.getValueOrZero(), 0.01f)
        assertEquals(emptyList<Any>(), custom.items)
        assertEquals("120 kcal - 45 minutes / 1 time", ActivityDescriptionBuilder.create(custom, resources).describe())
    }
}
