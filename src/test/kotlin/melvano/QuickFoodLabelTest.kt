/*
 * Builds QuickFoodEditorState values directly and checks the nutrients they yield: label values
 * scaled by amount eaten over label amount in on-label mode, typed values kept as they are in
 * simple mode, and unscaled values with the state counted as customized when no label amount is
 * set.
 */
package melvano

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuickFoodLabelTest {

    private val grams = ServingUnit.Metric("g", 100f, 1f)
    private val label = QuickFoodNutrients(
        calories = FloatValue.RecordedFloat(200f),
        carbs = FloatValue.RecordedFloat(20f),
        fat = FloatValue.RecordedFloat(40f),
        protein = FloatValue.RecordedFloat(8f),
    )

    @Test
    fun labelValuesScaleToTheAmountEaten() {
        // 200 kcal per 100 g on the label, 50 g eaten
        val state = QuickFoodEditorState(
            mode = CountMode.OnLabelCount,
            onLabelQuantity = FloatValue.RecordedFloat(100f), onLabelServing = grams,
            quantity = FloatValue.RecordedFloat(50f), serving = grams,
            nutrients = label,
        )
        // 50 g eaten over 100 g on the label gives 0.5, so 200 kcal becomes 100 and 20 g of carbs
        // becomes 10.
        assertEquals(100f, state.effectiveNutrients.calories.value, 0.001f)
        assertEquals(10f, state.effectiveNutrients.carbs.value, 0.001f)
    }

    @Test
    fun simpleValuesAreTakenAsEaten() {
        val state = QuickFoodEditorState(
            mode = CountMode.SimpleCount,
            quantity = FloatValue.RecordedFloat(50f), serving = grams,
            nutrients = label,
        )
        assertEquals(200f, state.effectiveNutrients.calories.value, 0.001f)
    }

    @Test
    fun emptyLabelAmountLeavesValuesUndivided() {
        val state = QuickFoodEditorState(mode = CountMode.OnLabelCount, nutrients = label, serving = grams,
            quantity = FloatValue.RecordedFloat(1f))
        // onLabelQuantity is left at its default here, and the displayed value keeps the typed 200
        // kcal instead of being divided.
        assertEquals(200f, state.displayedNutrients.calories.value, 0.001f)
        assertTrue(state.isCustomized)
    }
}
