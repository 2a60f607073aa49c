package app.tipmodel

import app.model2.RegionCode
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan

/**
 * A tip as the screens show it (TipDto.toUi): colours parsed, the user's reading and like state in
 * [userData], and the two timer states worked out when it was mapped ([isNewTipPublished]: an
 * announced tip whose unlock timer has not started; [isTimerActive]: its timer is running).
 */
data class Tip(
    val owner: TipOwner,
    val backgroundColor: Int,
    val titleColor: Int,
    val imageUrl: String,
    val title: String,
    val positionNumber: Int,
    val likeCount: Int,
    val dislikeCount: Int,
    /** How long after its timer starts the tip unlocks; null for tips that are never locked. */
    val publicationFirstHourRating: TimeSpan?,
    val pageCount: Int,
    val pageBackgrounds: List<String>,
    val isAnnounce: Boolean,
    val isAlarm: Boolean,
    val userData: TipUserData,
    val isNewTipPublished: Boolean,
    val isTimerActive: Boolean,
)

/** The tip's id with the region it was fetched for. */
data class TipOwner(val tipId: TipId, val regionCode: RegionCode)

/** The user's own data on a tip: like (null: no vote), last page read (-1: none) and times. */
data class TipUserData(
    val tipId: TipId,
    val isLiked: Boolean?,
    val lastReadPageIndex: Int,
    val readTime: DateTime?,
    val timerStartsAt: DateTime?,
    val persistedAt: DateTime,
)
