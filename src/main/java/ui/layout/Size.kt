/*
 * Pairs a width Dimension and a height Dimension and compares sizes by both sides, so two
 * instances with equal sides are equal and hash alike.
 */
package ui.layout

/**
 * Holds width and height dimensions.
 */
class Size(val width: Dimension, val height: Dimension) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString() = "Size(width=$width, height=$height)"

    /**
     * Undefined is a single object, so any Size built from two Undefined sides equals UNSPECIFIED.
     */
    companion object Companion {
        @JvmField
        val UNSPECIFIED: Size = Size(
            Dimension.Undefined,
            Dimension.Undefined
        )
    }
}
