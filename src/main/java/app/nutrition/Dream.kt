/*
 * Pairs a calendar day with the dream quality recorded for it.
 */
package app.nutrition

import time.DayDate

data class Dream(
    val date: DayDate,
    val dreamQuality: DreamLevel
)
