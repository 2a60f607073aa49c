/*
 * Converts stone values by one fixed factor per target unit. Being an object, it equals only
 * itself and has a hash fixed per class.
 */
package app.diet

/**
 * The stone (14 pounds), the third weight unit next to [MassUnit] and [PoundMetric]; callers also
 * name it StoneMetric.
 */
object BodyMetricType : WeightMetric() {
    /**
     * One stone is 6.35029 kg and 14 lb, so 2 st becomes 12.70058 kg.
     */
    override fun convert(number: Float, to: WeightMetric): Float {
        // The when has no else branch, so a new WeightMetric subtype must get its own branch here
        // before this compiles.
        return when (to) {
            is MassUnit -> number * 6.35029f
            is PoundMetric -> number * 14f
            is BodyMetricType -> number
        }
    }

    override fun equals(other: Any?) = other is BodyMetricType
    override fun hashCode(): Int = BodyMetricType::class.java.hashCode()
}
