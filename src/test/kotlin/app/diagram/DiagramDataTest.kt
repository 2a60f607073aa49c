/*
 * Checks how DiagramData turns per-meal nutrients and a goal into ring sectors. With breakdowns
 * enabled there is one sector per meal, as a fraction of the goal. Without them there is one
 * summed sector. overeat holds the share past the goal, and overeating tells whether the goal was
 * exceeded.
 */
package app.diagram

import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The macro rings' sectors: one per meal (or one sum without breakdowns), and the share over the goal. */
class DiagramDataTest {

    /**
     * Only calories and carbs vary; fat and protein are zero for every meal.
     */
    private fun kcal(calories: Float, carbs: Float = 0f) = Nutrients(Calories(calories), Carbohydrate(carbs), Fat(0f), Protein(0f))

    @Test
    fun ringsSplitByMealAndShowTheExcessOverTheGoal() {
        val meals = listOf(kcal(1500f, 200f), kcal(1000f))
        val byMeal = DiagramData(breakdowns = meals, goal = kcal(2000f, 400f), breakdownsEnabled = true)

        // 1500 / 2000 = 0.75 and 1000 / 2000 = 0.5.
        assertEquals(listOf(0.75f, 0.5f), byMeal.firstNutrientSectors.eaten.values)
        // 2500 kcal against 2000 is a quarter over; the carbs stay within their goal.
        assertEquals(0.25f, byMeal.firstNutrientSectors.overeat, 1e-6f)
        assertTrue(byMeal.firstNutrientSectors.overeating)
        // Carbs are 200 g of a 400 g goal, half the goal, so the second ring is not over.
        assertFalse(byMeal.secondNutrientSectors.overeating)

        val summed = byMeal.copy(breakdownsEnabled = false)
        // Without breakdowns the meals collapse into a single sector, 2500 / 2000 = 1.25.
        assertEquals(listOf(1.25f), summed.firstNutrientSectors.eaten.values)
    }
}
