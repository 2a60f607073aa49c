/*
 * Sealed request variants: each subclass hands a fixed tag to the shared private type field
 * through the superclass constructor and adds its own JSON-named fields.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request

import com.squareup.moshi.Json

sealed class EatenTrack(
    @Json(name = "type")
    private val type: String
) {
    data class History(
        @Json(name = "filter")
        val filter: String,
        @Json(name = "order")
        val order: String,
    ) : EatenTrack("history")

    data class Favorites(
        @Json(name = "filter")
        val filter: String,
        @Json(name = "order")
        val order: String
    ) : EatenTrack("favorites")

    data class Copy(
        @Json(name = "breakdown")
        val breakdown: String
    ) : EatenTrack("copy")

    data class Search(
        @Json(name = "search_string")
        val searchString: String
    ) : EatenTrack("search")

    /**
     * Carries only the "barcode" tag and no fields; as a plain class rather than a data class, it
     * compares by identity.
     */
    class Barcode2 : EatenTrack("barcode")

    companion object
}
