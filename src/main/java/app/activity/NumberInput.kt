/*
 * Wraps an amount kept as text, defaulting to "1".
 */
package app.activity

@JvmInline
value class NumberInput(
    val amount: String,
) {
    companion object {

        val defaultAmount: NumberInput get() = NumberInput("1")
    }
}
