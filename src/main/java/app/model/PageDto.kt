/*
 * Describes one tip page: texts, colours, image, optional button and poll, view time, and a poll
 * answer index, the only mutable field.
 */
package app.model

import app.tipmodel.TipId

data class PageDto(
    val title: String,
    val titleColor: String,
    val text: String,
    val textColor: String,
    val imgUrl: String,
    val buttonText: String?,
    val buttonColor: String?,
    val buttonUrl: String?,
    val viewTime: Int,
    val backgroundColor: String,
    val pageId: TipId,
    val tipId: TipId,
    val pollTextColor: String?,
    val poll: List<TipPollDto>?,
    var pollAnswerIndex: Int?,
)
