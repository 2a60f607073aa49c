package ui.layout

fun create(width: Int, height: Int): Size {
    return Size(width.toDimension(), height.toDimension())
}

/**
 * Compares by Size.equals, so any Size with two Undefined sides counts.
 */
val Size.isUnspecified get() = this == Size.UNSPECIFIED

/** This many pixels as a [Dimension] ([ShapeFactory.create]). */
fun Int.toDimension(): Dimension.Px = ShapeFactory.create(this)
