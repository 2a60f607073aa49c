/*
 * Describes a tip in the tip table. Its key is a TipIdEntity, whose id and countryCode together
 * identify it, so the same id can appear under several region codes. Each row carries display
 * colors, page backgrounds, vote counts and flags.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model2.DateTimeValue
import app.model2.RegionCode
import app.model2.TimeSpan

/**
 * The annotation reads the tableName constant, so queries that use that same constant stay in step
 * with the table.
 */
@Entity(tableName = TipEntity.tableName)
data class TipEntity(
        @PrimaryKey
        val tipId: TipIdEntity,

        val serverUpdateTime: DateTimeValue, // оригинальное время апдейта совета на сервере

        val previewImgUrl: String, // url картинки превью
        val title: String,
        val titleColor: String,
        val backgroundColor: String,

        val orderNumber: Int,
        val pageCount: Int,
        val pageBackgrounds: List<String?>, // фоны страниц

        val likeCount: Int, // сколько лайков
        val dislikeCount: Int, // сколько дизлайков

        val unblockAfter: TimeSpan?,
        val isAlarm: Boolean,
        val isAnnounced: Boolean,
        val neverOld: Boolean
) {
        companion object {
                const val tableName = "tip"

                const val MAX_PAGE_COUNT = 8
        }

        data class TipIdEntity(
                val id: Long,
                val countryCode: RegionCode
        ) {
                val language: RegionCode get() = countryCode
        }

        val isNeverOld: Boolean get() = neverOld
}
