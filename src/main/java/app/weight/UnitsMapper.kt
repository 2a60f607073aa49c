/*
 * Extracts the display mode from view state, which serves as the weight units.
 */
package app.weight

import app.diet.ViewState

object UnitsMapper : mapping.Mapper {
    fun getUnits(it: ViewState) = it.displayMode
}
