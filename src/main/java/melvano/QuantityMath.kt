/*
 * Builds RecordedFloat results from plain Floats and FloatValue operands, converting each
 * operand's value to Float before multiplying or dividing.
 */
package melvano

/** A unit's default amount as the value a quantity field holds. */
fun Float.toQuantity(): Float = this

fun quantityOf(n: Float): FloatValue.RecordedFloat {
    return FloatValue.RecordedFloat(n)
}

fun Float.scaleBy(other: FloatValue): FloatValue.RecordedFloat {
    return FloatValue.RecordedFloat(this * other.value.toFloat())
}

/**
 * Uses Float division, so a zero divisor gives infinity or NaN rather than throwing; for example,
 * 3 divided by 0 records positive infinity.
 */
fun FloatValue.divide(other: FloatValue): FloatValue.RecordedFloat {
    return FloatValue.RecordedFloat(this.value.toFloat() / other.value.toFloat())
}

/**
 * Being infix, it reads inline: a value of 1.5 scale 2f records 3.0.
 */
infix fun FloatValue.scale(f: Float): FloatValue.RecordedFloat {
    return FloatValue.RecordedFloat(this.value.toFloat() * f)
}

infix fun FloatValue.multiply(other: FloatValue): FloatValue.RecordedFloat {
    return FloatValue.RecordedFloat(this.value.toFloat() * other.value.toFloat())
}
