/*
 * Describes one side of a size: either a positive pixel count or Undefined when no fixed value
 * applies.
 */
package ui.layout

sealed class Dimension {
    data class Px(@JvmField val px: Int) : Dimension() {
        init {
            require(px > 0) { "px must be > 0." }
        }

        override fun toString() = "$px"
    }

    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }
}
