/*
 * Closed set of track origins: a search string, favorites or history with search settings, a
 * copied MealBreakdown, or Empty.
 */
package app.model

sealed interface FoodTrackSource {

    data class Search(val searchString: String): FoodTrackSource
    data class Favorites(val searchSettingsDto: SearchSettingsDto): FoodTrackSource
    data class History(val searchSettingsDto: SearchSettingsDto): FoodTrackSource
    data class Copy(val from: MealBreakdown): FoodTrackSource
    object Empty: FoodTrackSource
}
