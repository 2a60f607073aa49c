/*
 * Copies a tip page response field by field into PageDto. It wraps the page id and the caller's
 * tip id in TipId and converts each poll entry with toRecord. A missing poll stays null rather
 * than becoming an empty list.
 */
package tip

import app.model.PageDto
import app.tipmodel.TipId
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TipPageResponse

/**
 * Turns a page of the backend's tip pages into the app's [PageDto], tagged with the tip it was
 * fetched for; the user's poll answer is not known yet (null).
 */
object TipPageMapper {
    /**
     * tipId comes from the caller, not from the response, so each page is tagged with the tip the
     * request was made for.
     */
    fun map(response: TipPageResponse, tipId: Long): PageDto =
        PageDto(
            title = response.title,
            titleColor = response.titleColor,
            text = response.text,
            textColor = response.textColor,
            imgUrl = response.imgUrl,
            buttonText = response.buttonText,
            buttonColor = response.buttonColor,
            buttonUrl = response.buttonUrl,
            viewTime = response.viewTime,
            backgroundColor = response.backgroundColor,
            pageId = TipId(response.pageId),
            tipId = TipId(tipId),
            pollTextColor = response.pollTextColor,
            poll = response.poll?.map { it.toRecord() },
            pollAnswerIndex = null,
        )
}
