package app.diet

object LengthUnit : LengthMetricBase() {
    /**
     * A value in this unit is converted by factor: 30.48 to MetricLengthUnit, 12 to Inch,
     * unchanged to itself. Example: 2 gives 60.96.
     */
    override fun convert(value: Float, to: LengthMetricBase): Float = when (to) {
        is MetricLengthUnit -> 30.48f * value
        is LengthUnit -> value
        is Inch -> 12.0f * value
    }

    /**
     * Any instance of exactly this class counts as equal, matching the class-based hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (LengthUnit::class.java != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int = LengthUnit::class.java.hashCode()
}
