/*
 * Models each page the tip screen can show. Stub and Error hold only the background colour and tip
 * id, and toError and toStub convert between them without losing either value. Content pages
 * extend TimedTipPage, which adds a view time, page id and image URL. Common is a text page with
 * optional button fields, and Poll carries answer records plus the chosen answer.
 */
package app.tips

import app.ui.model.TipPollRecord

sealed class TipPage(
    open val backgroundColor: String,
    open val tipId: Long
) {

    data class Stub(
        override val backgroundColor: String,
        override val tipId: Long
    ) : TipPage(backgroundColor, tipId) {
        /**
         * Keeps the colour and tip id, so the same tip can later go back to a Stub through toStub.
         */
        fun toError() = Error(backgroundColor, tipId)
    }

    data class Error(
        override val backgroundColor: String,
        override val tipId: Long
    ) : TipPage(backgroundColor, tipId) {
        fun toStub() = Stub(backgroundColor, tipId)
    }

    /**
     * Shared base for pages that have real content, as opposed to the Stub and Error placeholders.
     */
    sealed class TimedTipPage(
        open val viewTime: Int,
        open val pageId: Long,
        open val imgUrl: String,
        backgroundColor: String,
        tipId: Long
    ) : TipPage(backgroundColor, tipId)

    data class Common(
        val title: String,
        val titleColor: String,
        val text: String,
        val textColor: String,
        override val imgUrl: String,
        val buttonText: String?,
        val buttonColor: String?,
        val buttonUrl: String?,
        override val viewTime: Int,
        override val backgroundColor: String,
        override val pageId: Long,
        override val tipId: Long

    ) : TimedTipPage(viewTime, pageId, imgUrl, backgroundColor, tipId)

    /**
     * selectedAnswerIndex may be set while isAnswerSent is still false, which lets a choice exist
     * before it is sent.
     */
    data class Poll(
        val title: String,
        val titleColor: String,
        val pollTextColor: String,
        override val imgUrl: String,
        override val viewTime: Int,
        val poll: List<TipPollRecord>,
        val selectedAnswerIndex: Int?,
        val isAnswerSent: Boolean,
        override val backgroundColor: String,
        override val tipId: Long,
        override val pageId: Long
    ) : TimedTipPage(viewTime, pageId, imgUrl, backgroundColor, tipId)


}
