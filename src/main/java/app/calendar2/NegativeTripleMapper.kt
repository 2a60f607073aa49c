/*
 * Multiplies its input by -3, so 4 maps to -12 and 0 stays 0.
 */
package app.calendar2

import kotlin.jvm.internal.Lambda

internal object NegativeTripleMapper : Lambda<Int>(1), Function1<Int, Int> {
    override fun invoke(input: Int): Int {
        return input * -3
    }
}
