/*
 * Holds one tip entry from a JSON payload: ids, a title with its colours, counters, timing values
 * and a list of page backgrounds, all non-null.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json

data class TipsResponse (

        @Json(name = "tip_id")
        val tipId: Long,

        @Json(name = "update_id")
        val updateTime: String,

        @Json(name = "preview_img_url")
        val previewImgUrl: String,

        @Json(name = "title")
        val title: String,

        @Json(name = "title_color")
        val titleColor: String,

        @Json(name = "background_color")
        val backgroundColor: String,

        @Json(name = "order_id")
        val orderId: Int,

        @Json(name = "like_count")
        val likeCount: Int,

        @Json(name = "dislike_count")
        val dislikeCount: Int,

        @Json(name = "priority")
        val priority: Int,

        @Json(name = "avaliable_in")
        val availableInHours: Int,

        @Json(name = "never_old")
        val neverOld: Int,

        @Json(name = "announce")
        val announce: Int,

        @Json(name = "page_count")
        val pageCount: Int,

        @Json(name = "pages_backgrounds")
        val pagesBackgrounds: List<String>

)
