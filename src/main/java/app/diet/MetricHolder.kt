package app.diet

import app.model.ResultBase

/**
 * An amount of one serving of a consumable (a diary entry or a recipe ingredient). Amount is
 * computed by subclasses; nutrition facts are looked up once by key.
 */
abstract class MetricHolder {
    abstract val consumable: Consumable
    abstract val servingAmount: Float
    abstract val currentServingPosition: Int

    /** The storage form of the entry. */
    abstract fun toDto(): ResultBase

    fun amount(): Float {
        return computeAmount()
    }

    open fun computeAmount(): Float = servingAmount

    /**
     * Lazy, so the consumable and the position are read on first access only; a position outside
     * the servings gives null.
     */
    val nutritionFacts: NutritionFacts? by lazy {
        consumable.servings.getOrNull(currentServingPosition)
    }
}
