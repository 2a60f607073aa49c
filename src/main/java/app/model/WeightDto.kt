/*
 * Holds a weight in kilograms for a given DayNumber.
 */
package app.model

data class WeightDto(
    val date: DayNumber,
    val weightKG: Float
)
