package app.model

import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenFood
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenInfoRequest
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenTrack

/**
 * servingId is widened to Long for the request.
 */
fun FoodTrackDto.toEatenFood(): EatenFood {
    return EatenFood(
        id = id,
        regionCode = regionCodeDto,
        servingId = servingId.toLong(),
        source = source.toEatenTrack()
    )
}

fun ConsumedTrackDto.toEatenInfoRequest(): EatenInfoRequest {
    val consumed = consumables.map { it.toEatenFood() }
    // The local val shadows the property; the right side still reads the property before the
    // shadow exists.
    val breakdown = breakdown.getApiKey()
    return EatenInfoRequest(consumed, breakdown)
}

fun FoodTrackSource.toEatenTrack(): EatenTrack {
    return when (this) {
        // Favorites and History map identically, taking meal type and sort from their search
        // settings.
        FoodTrackSource.Barcode2 -> EatenTrack.Barcode2()
        is FoodTrackSource.Copy -> EatenTrack.Copy(from = from.getApiKey())
        is FoodTrackSource.Favorites -> EatenTrack.Favorites(
            breakdown = searchSettingsDto.mealType.toMealType().getApiKey(),
            sortby = searchSettingsDto.sortType.toSortKey(),
        )
        is FoodTrackSource.History -> EatenTrack.History(
            breakdown = searchSettingsDto.mealType.toMealType().getApiKey(),
            sortby = searchSettingsDto.sortType.toSortKey(),
        )
        is FoodTrackSource.Search -> EatenTrack.Search(searchTerm = searchString)
    }
}
