package app.diet

import app.activity.Requestable

/**
 * Amount is computed by subclasses; nutrition facts are looked up once by key.
 */
abstract class MetricHolder : Requestable, ConsumedHistoryDaoBase {
    override fun amount(): Float {
        return computeAmount()
    }

    abstract fun computeAmount(): Float

    /**
     * Lazy, so source() and key() are read on first access only; a missing key gives null.
     */
    override val nutritionFacts: NutritionFacts? by lazy {
        source().map[key()]
    }
}
