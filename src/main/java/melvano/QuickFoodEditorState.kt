/*
 * Holds the quick-food editor's state as an immutable value and computes its derived values
 * lazily. Entered nutrients are first brought to a per-unit amount by dividing them by the serving
 * multiplier times the quantity they were entered for. In label mode those per-unit values are
 * then scaled up to the amount eaten, while simple mode uses the entries as they are. Each copy
 * computes its lazy values again on first access.
 */
package melvano

import app.nutrition.NutritionGoal

/**
 * Only the constructor properties take part in equals, hashCode and copy. The defaults describe an
 * empty editor in simple mode with no units and zero quantities.
 */
data class QuickFoodEditorState(
    val quickFoodName: String = "",
    val goals: NutritionGoal = NutritionGoal.UnsetGoal,
    val isCountNetCarbs: Boolean = false,
    val quantity: FloatValue = FloatValue.ErasedFloat.factory.zero,
    val serving: ServingUnit = ServingUnit.NoUnit,
    val onLabelQuantity: FloatValue = FloatValue.ErasedFloat.factory.zero,
    val onLabelServing: ServingUnit = ServingUnit.NoUnit,
    val nutrients: QuickFoodNutrients = QuickFoodNutrients(),
    val nutrientsCache: QuickFoodNutrients? = null,
    val mode: CountMode = CountMode.SimpleCount,
    val accessibleServings: QuickServingsTemplate = QuickServingsTemplate(),
) {
    // Nutrients per unit: divided by the amount they were entered for (serving multiplier times
    // quantity); an amount that is not positive counts as 1
    val displayedNutrients: QuickFoodNutrients by lazy {
        // Label values are entered for the label's amount, simple values for the amount eaten;
        // the two pairs were crossed, which made label values never scale to the amount eaten.
        val (m, q) = when (mode) {
            // For example, with a multiplier of 1 and a label quantity of 100, 200 kcal entered
            // gives 200 / 100 = 2 per unit.
            CountMode.OnLabelCount -> onLabelServing.metricMultiplier to onLabelQuantity
            // Simple values are entered for the amount eaten, so they are divided by the eaten
            // quantity and its serving.
            CountMode.SimpleCount -> serving.metricMultiplier to quantity
        }
        // A zero, negative or NaN amount falls back to 1, so nutrients pass through undivided
        // instead of producing infinity or NaN; e.g. 0 g gives calories / 1.
        val denom1 = m.scaleBy(q).takeIf { it.value.toFloat() > 0f } ?: FloatValue.RecordedFloat(1f)
        // The four denominators are computed the same way, so all four nutrients are divided by
        // the same amount.
        val currentCalories = nutrients.calories.divide(denom1)
        val denom2 = m.scaleBy(q).takeIf { it.value.toFloat() > 0f } ?: FloatValue.RecordedFloat(1f)
        val currentCarbs = nutrients.carbs.divide(denom2)
        val denom3 = m.scaleBy(q).takeIf { it.value.toFloat() > 0f } ?: FloatValue.RecordedFloat(1f)
        val currentFat = nutrients.fat.divide(denom3)
        val denom4 = m.scaleBy(q).takeIf { it.value.toFloat() > 0f } ?: FloatValue.RecordedFloat(1f)
        val currentProtein = nutrients.protein.divide(denom4)
        QuickFoodNutrients(currentCalories, currentCarbs, currentFat, currentProtein)
    }

    /**
     * In OnLabelCount the per-unit label values are scaled up by the quantity and serving
     * multiplier eaten; e.g. 200 kcal per 100 g label, 50 g eaten gives 100 kcal.
     */
    val effectiveNutrients: QuickFoodNutrients by lazy {
        when (mode) {
            // Label entries are divided and then multiplied, so when the label amount equals the
            // amount eaten the result equals what was entered.
            CountMode.OnLabelCount -> QuickFoodNutrients(
                displayedNutrients.calories.multiply(quantity).scale(serving.metricMultiplier),
                displayedNutrients.carbs.multiply(quantity).scale(serving.metricMultiplier),
                displayedNutrients.fat.multiply(quantity).scale(serving.metricMultiplier),
                displayedNutrients.protein.multiply(quantity).scale(serving.metricMultiplier),
            )
            // SimpleCount uses the entered nutrients as they are, with no scaling.
            CountMode.SimpleCount -> nutrients
        }
    }

    /**
     * Compares the float form, so any nonzero value, negative included, counts as a quantity.
     */
    val hasQuantity: Boolean by lazy { quantity.value.toFloat() != 0f }

    /**
     * The serving picker always shows in simple mode, and shows in label mode only once a nonzero
     * label quantity is set.
     */
    val isServingVisible: Boolean by lazy {
        onLabelQuantity.value.toFloat() != 0f || mode == CountMode.SimpleCount
    }

    /**
     * A nutrient counts as set when it differs from the erased empty value, even if its number is
     * zero.
     */
    val isCustomized: Boolean by lazy {
        nutrients.calories != FloatValue.ErasedFloat.factory.empty
            || nutrients.carbs != FloatValue.ErasedFloat.factory.empty
            || nutrients.fat != FloatValue.ErasedFloat.factory.empty
            || nutrients.protein != FloatValue.ErasedFloat.factory.empty
    }
}
