/*
 * Holds an age together with the DayNumber it was recorded for.
 */
package app.model

data class AgeDto(val date: DayNumber, val age: Int)
