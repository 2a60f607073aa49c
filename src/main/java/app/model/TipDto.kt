package app.model

import app.tipmodel.TipId
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan as RatingDto

/**
 * A locally persisted tip together with its timer, unblock and read state.
 */
data class TipDto(
    val tipId: TipId,
    val countryCode: LanguageCode,
    val serverUpdateTime: DateTime,
    val imageUrl: String,
    val title: String,
    val titleColor: String,
    val backgroundColor: String,
    val orderNumber: Int,
    val likeCount: Int,
    val dislikeCount: Int,
    val isAlarm: Boolean,
    val persistedAt: DateTime,
    val timerStartAt: DateTime?,
    val unblockAfter: RatingDto?,
    val neverOld: Boolean,
    val isAnnounce: Boolean,
    val pageCount: Int,
    val pageBackgrounds: List<String>,
    val wasLiked: Boolean?,             // null means no vote yet
    val lastReadPageIndex: Int,
    val readTime: DateTime?,
) {
    /** True while a started timer has not yet run out and the tip is still unread. */
    fun isTimerActive(): Boolean {
        // Needs both a start and a duration; reading the tip ends the timer even if time remains.
        return (timerStartAt != null) && (unblockAfter != null) &&
            timerStartAt + unblockAfter > DateTime.now()
            && readTime == null
    }
    /** True for a non-announcement whose unblock moment still lies in the future. */
    fun isUnblockDue(): Boolean {
        // Counts from persistedAt, not timerStartAt, and announcements never qualify, so they rely
        // on isAwaitingStart instead.
        return !isAnnounce && unblockAfter != null && persistedAt + unblockAfter > DateTime.now()
    }
    /**
     * An unread announcement with an unblock duration whose timer has not been started yet.
     */
    fun isAwaitingStart(): Boolean {
        return isAnnounce &&
            timerStartAt == null
            && unblockAfter != null
            && readTime == null
    }
    fun hasReadTime() =readTime != null
}
