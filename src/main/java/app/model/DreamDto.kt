/*
 * Pairs a day, held as the IntDate alias of DayNumber, with a dream quality.
 */
package app.model

import app.model.DayNumber as IntDate

data class DreamDto(
    val date: IntDate,
    val dreamQuality: DreamQuality
)
