/*
 * Identifies a food to track: its id, serving, region code and source.
 */
package app.model

data class FoodTrackDto(
    val id: Long,
    val servingId: Long,
    val regionCodeDto: LanguageCode.LanguageCodeValue,
    val source: FoodTrackSource
)
