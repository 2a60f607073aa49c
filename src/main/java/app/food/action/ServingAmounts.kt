/*
 * Rounds to two decimals through hundredths: 1.236 gives 123.6, which rounds to 124, then 1.24.
 */
package app.food.action

import kotlin.math.roundToInt

/**
 * The amount a serving is handed on with: rounded to the two decimals the amount field shows, so
 * what is logged is what the user saw.
 */
object ServingAmounts {

    fun format(amount: Float): Float = (amount * 100f).roundToInt() / 100f
}
