/*
 * Converts nutrition-layer queries and filters into the FoodTrackSource and SearchSettingsDto
 * models, case by case; Copy also converts its meal type through toMealType.
 */
package app.nutrition

import app.activity.toFilterType
import app.activity.toSortOrder
import app.model.FoodTrackSource
import app.model.SearchSettingsDto

fun Query.toActionModel(): FoodTrackSource {
    return when (this) {
        // The when over the sealed Query must be exhaustive, so any new Query subtype fails to
        // compile here until it is mapped.
        Query.Empty -> FoodTrackSource.Empty
        is Query.Copy -> FoodTrackSource.Copy(this.breakdown.toMealType())
        is Query.Favorites -> FoodTrackSource.Favorites(this.filter.toFilterModel())
        is Query.History -> FoodTrackSource.History(this.filter.toFilterModel())
        is Query.WebSearch -> FoodTrackSource.Search(this.searchString)
    }
}

fun Filter.toFilterModel(): SearchSettingsDto {
    return SearchSettingsDto(
        filterType = type.toFilterType(),
        orderType = sortOrderModel.toSortOrder()
    )
}
