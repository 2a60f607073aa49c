package app.weight

/**
 * Flags a weight change at or above the limit; the check is inclusive.
 */
object WeightThresholdCheck {
    /**
     * Roughly 10 pounds, expressed in kilograms
     */
    private const val MAX_WEIGHT_CHANGE = 4.535919f

    /**
     * TRUE if [it] reaches the limit
     */
    fun isWeightHigh(it: Float) = it >= MAX_WEIGHT_CHANGE
}
