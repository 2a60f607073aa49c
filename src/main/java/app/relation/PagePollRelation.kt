/*
 * Combines a page row, its optional per-user row and the poll rows whose poll id equals the page
 * id, then turns them into a PageDto for display.
 */
package app.relation

import androidx.room.Embedded
import androidx.room.Relation
import app.entity.PageEntity
import app.entity.PageUserDataEntity
import app.entity.TipPollEntity
import app.model.PageDto
import app.tipmodel.TipId

data class PagePollRelation(
    @Embedded
    val page: PageEntity,
    @Embedded
    val pageUserData: PageUserDataEntity?,
    @Relation(
        entity = TipPollEntity::class,
        parentColumn = PageEntity.COL__PAGE_ID,
        entityColumn = TipPollEntity.COL__POLL_ID
    )
    val poll: List<TipPollEntity>?,
) {
    /**
     * The raw page and tip ids are wrapped in TipId. When no user row matched, pollAnswerIndex is
     * null. A null poll list stays null instead of becoming empty.
     */
    fun toPage(): PageDto {
        return PageDto(
            title = page.title,
            titleColor = page.titleColor,
            text = page.text,
            textColor = page.textColor,
            imgUrl = page.imgUrl,
            buttonText = page.buttonText,
            buttonColor = page.buttonColor,
            buttonUrl = page.buttonUrl,
            viewTime = page.viewTime,
            backgroundColor = page.backgroundColor,
            pageId = TipId(page.pageId),
            tipId = TipId(page.tipId),
            pollTextColor = page.poolTextColor,
            poll = poll?.map { it.toPoll() },
            pollAnswerIndex = pageUserData?.pollAnswer,
        )
    }
}
