/*
 * Maps one poll option to a stored entity, which takes the owning page id from the caller, or to a
 * UI record that renames percents and count.
 */
package app.model

import app.entity.TipPollEntity
import app.ui.model.TipPollRecord

data class TipPollDto(
    private val id: Long,
    private val text: String,
    private val percents: Int,
    private val count: Int
) {

    fun toDomain(pageId: Long): TipPollEntity =
        TipPollEntity(
            pageId = pageId,
            pollId = id,
            text = text,
            percents = percents,
            count = count
        )

    internal fun toRecord(): TipPollRecord =
        TipPollRecord(
            id = id,
            text = text,
            percentage = percents,
            totalVotes = count
        )
}
