/*
 * Models one tip page read from JSON: a title and body text with their color strings, an image
 * URL, an optional button, a view time, a background color, a page id and an optional list of poll
 * options.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
        generateAdapter = true
)
/**
 * Only the three button fields, poll_text_color and poll are nullable, and no property has a
 * default.
 */
data class TipPageResponse(
    @Json(name = "title")
    val title: String,
    @Json(name = "title_color")
    val titleColor: String,
    @Json(name = "text")
    val text: String,
    @Json(name = "text_color")
    val textColor: String,
    @Json(name = "img_url")
    val imgUrl: String,
    @Json(name = "button_text")
    val buttonText: String?,
    @Json(name = "button_color")
    val buttonColor: String?,
    @Json(name = "button_url")
    val buttonUrl: String?,
    @Json(name = "view_time")
    val viewTime: Int,
    @Json(name = "background_color")
    val backgroundColor: String,
    @Json(name = "page_id")
    val pageId: Long,
    @Json(name = "poll_text_color")
    val pollTextColor: String?,
    @Json(name = "poll")
    val poll: List<TipPagePoll>?
)
