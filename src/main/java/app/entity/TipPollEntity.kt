package app.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import app.model.TipPollDto

/**
 * Polls belong to a TipPageEntity and are deleted with their page.
 */
@Entity(tableName = "tipPole",
		foreignKeys = arrayOf(
				ForeignKey(entity = PageEntity::class, parentColumns = arrayOf("id"), childColumns = arrayOf("pageId"), onDelete = ForeignKey.CASCADE)
		))
/** Голосование на странице */
data class TipPollEntity(
		val pageId: Long,
		@PrimaryKey
		val pollId: Long,
		val text: String,
		val percents: Int,
		val count: Int
) {
	companion object {
		const val colPageId = "pageId"
		// The poll table's column holding the page a poll belongs to (tip_page_polls.page_id).
		const val COL__POLL_ID = "page_id"
	}

	// pageId is dropped; the DTO carries only poll fields in this order.
	fun toPoll() = TipPollDto(pollId, text, percents, count)
}
