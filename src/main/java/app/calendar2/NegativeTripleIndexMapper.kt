/*
 * Maps an index to minus three times its value, so 2 becomes -6.
 */
package app.calendar2

import kotlin.jvm.internal.Lambda

internal object NegativeTripleIndexMapper : Lambda<Int>(1), Function1<Int, Int> {
    override fun invoke(index: Int): Int {
        return index * -3
    }
}
