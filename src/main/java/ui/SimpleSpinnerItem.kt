/*
 * A spinner item that carries only its display text and is compared by value.
 */
package ui

data class SimpleSpinnerItem(
    override val itemText: String
) : UnitSpinnerAdapter.SpinnerItem
