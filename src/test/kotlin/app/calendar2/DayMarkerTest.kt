/*
 * Builds daily nutrient states from eaten food, a goal and a burned multiplier, and checks when
 * hasNutrients marks the day.
 */
package app.calendar2

import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The calendar's day markers: a food day is marked once any limit (goal times the burned multiplier) is passed. */
class DayMarkerTest {

    private fun nutrients(kcal: Float, carbs: Float, fat: Float, protein: Float) =
        Nutrients(Calories(kcal), Carbohydrate(carbs), Fat(fat), Protein(protein))

    /**
     * In the helper's order: 2000 kcal, 100 carbs, 1400 fat and 500 protein.
     */
    private val goal = nutrients(2000f, 100f, 1400f, 500f)

    @Test
    fun foodDayIsMarkedWhenALimitIsPassed() {
        // Carbs of 120 pass the goal of 100; every other value stays under its goal.
        val over = NutrientsState.WithFood(DailyNutrients(nutrients(1500f, 120f, 900f, 300f), goal, 1f))
        val within = NutrientsState.WithFood(DailyNutrients(nutrients(1500f, 100f, 900f, 300f), goal, 1f))

        assertTrue(over.hasNutrients)
        // Exactly the goal does not pass it.
        assertFalse(within.hasNutrients)
    }

    @Test
    fun burnedCaloriesRaiseTheLimitsAndExerciseOnlyDaysAreNeverMarked() {
        val eaten = nutrients(2300f, 90f, 1200f, 400f)

        assertTrue(NutrientsState.WithFood(DailyNutrients(eaten, goal, 1f)).hasNutrients)
        // With a multiplier of 1.2 the limits become 2400 kcal, 120 carbs, 1680 fat and 600
        // protein. The 2300 kcal no longer passes, and neither does any other value.
        assertFalse(NutrientsState.WithFood(DailyNutrients(eaten, goal, 1.2f)).hasNutrients)
        // The same eaten values that were marked above go unmarked when the day holds exercises
        // only.
        assertFalse(NutrientsState.WithExercisesOnly(DailyNutrients(eaten, goal, 1f)).hasNutrients)
    }
}
