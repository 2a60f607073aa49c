/*
 * Supplies float ranges; the fixed variant returns 0 to 200, both ends included.
 */
package app.nutrition

sealed class ValueRange {

    abstract fun range(): ClosedFloatingPointRange<Float>

    object FixedValueRange : ValueRange() {
        override fun range() = 0f..200f
    }

}
