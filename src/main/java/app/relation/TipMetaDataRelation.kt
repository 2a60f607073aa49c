package app.relation

import androidx.room.Embedded
import app.entity.TipEntity
import app.entity.TipUserDataEntity
import app.model.LanguageCode
import app.model.TipDto
import app.model2.toEpochDouble
import app.time.DayMath
import app.time.TimeStamp

/**
 * Room row pairing a tip with the user's data for it.
 */
data class TipMetaDataRelation(
        @Embedded
        val tipEntity: TipEntity,
        @Embedded
        val tipUserDataEntity: TipUserDataEntity
) {
    /**
     * The unblock time defaults to when the user's timer started; with no timer start it is null
     * unless the caller passes one.
     */
    fun toTipModel(
            unblockAt : TimeStamp? = tipUserDataEntity.timerStartedAt?.let { TimeStamp(it.toEpochDouble()) }
    ): TipDto {
        return TipDto(
            tipId = tipEntity.tipId.id,
            languageCode = LanguageCode.Tag(tipEntity.tipId.language.value),
            updateTimeStamp = TimeStamp.of(tipEntity.serverUpdateTime.value),
            previewImgUrl = tipEntity.previewImgUrl,
            title = tipEntity.title,
            titleColor = tipEntity.titleColor,
            backgroundColor = tipEntity.backgroundColor,
            orderNumber = tipEntity.orderNumber,
            likeCount = tipEntity.likeCount,
            dislikeCount = tipEntity.dislikeCount,
            isAlarm = tipEntity.isAlarm,
            time = TimeStamp.of(tipUserDataEntity.persistedAt.value),
            unblockAt = unblockAt,
            unblockDMT = tipEntity.unblockAfter?.unixMillis?.let { DayMath.fromUnixMillis(it) },
            isNeverOld = tipEntity.isNeverOld,
            isAnnounced = tipEntity.isAnnounced,
            pageNumber = tipEntity.pageCount,
            pageBackground = tipEntity.pageBackgrounds,
            isLike = tipUserDataEntity.isLiked,
            lastReadPage = tipUserDataEntity.lastReadPageIndex,
            readTime = tipUserDataEntity.readTime?.takeIf { it.dateTime != 0L }?.let { it.toEpochDouble() }?.let { TimeStamp(it) }
        )
    }
}
