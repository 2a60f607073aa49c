/*
 * Joins a tip row with its per-user row and converts both into a TipDto. Stored times become klock
 * DateTime values and the unblock delay becomes a TimeSpan.
 */
package app.relation

import androidx.room.Embedded
import app.entity.TipEntity
import app.entity.TipUserDataEntity
import app.model.LanguageCode
import app.model.TipDto
import app.model2.toEpochDouble
import app.tipmodel.TipId
import com.soywiz.klock.DateTime as TimeStamp
import com.soywiz.klock.TimeSpan as DayMath

data class TipMetaDataRelation(
        @Embedded
        val tipEntity: TipEntity,
        @Embedded
        val tipUserDataEntity: TipUserDataEntity
) {
    /**
     * unblockAt defaults to the user's timer start, converted from its stored epoch form, or null
     * when no timer was started. Callers may pass another instant, or null, to override it.
     */
    fun toTipModel(
            unblockAt : TimeStamp? = tipUserDataEntity.timerStartedAt?.let { TimeStamp(it.toEpochDouble()) }
    ): TipDto {
        // unblockAfter uses the stored unixMillis as a span length in milliseconds, not as an
        // instant. Null page backgrounds are dropped. readTime becomes null when its dateTime is
        // 0, so an unset read time never shows as the epoch.
        return TipDto(
            tipId = TipId(tipEntity.tipId.id),
            countryCode = tipEntity.tipId.language.toLanguageCode(),
            serverUpdateTime = TimeStamp.fromUnix(tipEntity.serverUpdateTime.value),
            imageUrl = tipEntity.previewImgUrl,
            title = tipEntity.title,
            titleColor = tipEntity.titleColor,
            backgroundColor = tipEntity.backgroundColor,
            orderNumber = tipEntity.orderNumber,
            likeCount = tipEntity.likeCount,
            dislikeCount = tipEntity.dislikeCount,
            isAlarm = tipEntity.isAlarm,
            persistedAt = TimeStamp.fromUnix(tipUserDataEntity.persistedAt.value),
            timerStartAt = unblockAt,
            unblockAfter = tipEntity.unblockAfter?.unixMillis?.let { DayMath(it.toDouble()) },
            neverOld = tipEntity.isNeverOld,
            isAnnounce = tipEntity.isAnnounced,
            pageCount = tipEntity.pageCount,
            pageBackgrounds = tipEntity.pageBackgrounds.filterNotNull(),
            wasLiked = tipUserDataEntity.isLiked,
            lastReadPageIndex = tipUserDataEntity.lastReadPageIndex,
            readTime = tipUserDataEntity.readTime?.takeIf { it.dateTime != 0L }?.let { it.toEpochDouble() }?.let { TimeStamp(it) }
        )
    }
}
