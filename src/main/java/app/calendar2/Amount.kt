/*
 * Wraps a plain integer amount as the only kind of Amount.
 */
package app.calendar2

sealed interface Amount {
    class AmountValue(val amount: Int) : Amount
}
