/*
 * Describes one tip page: its texts and colors, its image, an optional button, its display time,
 * its identifiers and an optional poll with the chosen answer index. Equality, hashing and
 * toString are written by hand over all fifteen constructor fields. A field added later therefore
 * has to be added to each of the three, or equal pages could hash differently or print
 * incompletely.
 */
package app.nutrition

import app.ui.model.TipPollRecord

class Page(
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
    val pageId: Long,
    val tipId: Long,
    val pollTextColor: String?,
    val poll: List<TipPollRecord>?,
    val pollAnswerIndex: Int?
) {
    /**
     * Every field is compared. The poll is compared as a List, so two polls are equal when they
     * hold records that are equal by their own equals, in the same order. Two null polls are also
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Page) return false

        if (title != other.title) return false
        if (titleColor != other.titleColor) return false
        if (text != other.text) return false
        if (textColor != other.textColor) return false
        if (imgUrl != other.imgUrl) return false
        if (buttonText != other.buttonText) return false
        if (buttonColor != other.buttonColor) return false
        if (buttonUrl != other.buttonUrl) return false
        if (viewTime != other.viewTime) return false
        if (backgroundColor != other.backgroundColor) return false
        if (pageId != other.pageId) return false
        if (tipId != other.tipId) return false
        if (pollTextColor != other.pollTextColor) return false
        if (poll != other.poll) return false
        if (pollAnswerIndex != other.pollAnswerIndex) return false

        return true
    }

    /**
     * Nullable fields contribute 0 when null, and viewTime is added as its plain Int value. This
     * keeps hashes equal whenever equals holds, as hashed collections require.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + titleColor.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + imgUrl.hashCode()
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (buttonColor?.hashCode() ?: 0)
        result = 31 * result + (buttonUrl?.hashCode() ?: 0)
        result = 31 * result + viewTime
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + pageId.hashCode()
        result = 31 * result + tipId.hashCode()
        result = 31 * result + (pollTextColor?.hashCode() ?: 0)
        result = 31 * result + (poll?.hashCode() ?: 0)
        result = 31 * result + (pollAnswerIndex?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, including the nullable button and poll fields, which appear as null when
     * absent.
     */
    override fun toString(): String =
        "Page(title=$title, titleColor=$titleColor, text=$text, textColor=$textColor, " +
                "imgUrl=$imgUrl, buttonText=$buttonText, buttonColor=$buttonColor, " +
                "buttonUrl=$buttonUrl, viewTime=$viewTime, backgroundColor=$backgroundColor, " +
                "pageId=$pageId, tipId=$tipId, pollTextColor=$pollTextColor, poll=$poll, " +
                "pollAnswerIndex=$pollAnswerIndex)"
}
