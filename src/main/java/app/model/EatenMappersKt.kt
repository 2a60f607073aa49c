/*
 * Builds the web request for eaten food from local tracking data: toEatenInfoRequest maps each
 * consumable through toEatenFood, which copies id, region code and serving id and converts the
 * food's source with toEatenTrack.
 */
package app.model

import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenFood
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenInfoRequest
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenTrack

fun FoodTrackDto.toEatenFood(): EatenFood {
    return EatenFood(
        consumedId = id,
        region = regionCodeDto.code,
        servingId = servingId.toLong(),
        track = source.toEatenTrack()
    )
}

fun ConsumedTrackDto.toEatenInfoRequest(): EatenInfoRequest {
    // Every consumable must be a FoodTrackDto; any other element makes the cast throw
    // ClassCastException, and no request is built.
    val consumed = consumables.map { (it as FoodTrackDto).toEatenFood() }
    val breakdown = breakdown.toApiKey()
    return EatenInfoRequest(consumed, breakdown)
}

fun FoodTrackSource.toEatenTrack(): EatenTrack {
    // Favorites and History send the same filter and order, both taken from searchSettingsDto;
    // only the track type tells them apart.
    return when (this) {
        FoodTrackSource.Empty -> EatenTrack.Barcode2()
        is FoodTrackSource.Copy -> EatenTrack.Copy(breakdown = from.toApiKey())
        is FoodTrackSource.Favorites -> EatenTrack.Favorites(
            filter = searchSettingsDto.filterType.toMealType().toApiKey(),
            order = searchSettingsDto.orderType.toSortKey(),
        )
        is FoodTrackSource.History -> EatenTrack.History(
            filter = searchSettingsDto.filterType.toMealType().toApiKey(),
            order = searchSettingsDto.orderType.toSortKey(),
        )
        is FoodTrackSource.Search -> EatenTrack.Search(searchString = searchString)
    }
}
