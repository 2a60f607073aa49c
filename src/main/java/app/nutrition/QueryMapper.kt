package app.nutrition

import app.activity.toFilterType
import app.activity.toSortOrder
import app.model.FoodTrackSource
import app.model.SearchSettingsDto

/**
 * The when lists every Query case, so adding a case fails to compile until it is mapped here. Copy
 * converts its meal through toMealType.
 */
fun Query.toActionModel(): FoodTrackSource {
    return when (this) {
        Query.Empty -> FoodTrackSource.EmptyFrom
        is Query.Copy -> FoodTrackSource.CopyFrom(this.breakdown.toMealType())
        is Query.Favorites -> FoodTrackSource.FavoritesFrom(this.filter.toFilterModel())
        is Query.History -> FoodTrackSource.HistoryFrom(this.filter.toFilterModel())
        is Query.WebSearch -> FoodTrackSource.WebSearchFrom(this.searchString)
    }
}

/**
 * Converts the filter type and sort order separately into a single settings model.
 */
fun Filter.toFilterModel(): SearchSettingsDto {
    return SearchSettingsDto(
        filterType = type.toFilterType(),
        sortOrder = sortOrderModel.toSortOrder()
    )
}
