/*
 * A singleton height unit whose conversion to itself returns the value unchanged. Its equality and
 * hash are based only on its class.
 */
package app.diet

object IdentityUnit : HeightMetricBase() {
    override fun convert(
        value: Float, to: HeightMetricBase
    ): Float = when (to) {
        is IdentityUnit -> value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
