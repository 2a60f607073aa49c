/*
 * Time unit object: convert multiplies by 60 toward MinutesUnit and returns the value unchanged
 * toward itself, so 2 becomes 120. Equality is by class.
 */
package app.diet

object MinuteUnit : TimeMetricBase() {
    override fun convert(value: Float, to: TimeMetricBase): Float = when (to) {
        is MinutesUnit -> 60.0f * value
        is MinuteUnit -> value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MinuteUnit::class.java != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int = MinuteUnit::class.java.hashCode()
}
