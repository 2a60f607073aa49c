/*
 * Builds one TipDto per backend tip with a single map call; the caller supplies the language and
 * the fetch time, and nothing is kept between calls.
 */
package app.mapper

import app.model.LanguageCode
import app.model.TipDto
import app.tipmodel.TipId
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.hours
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TipsResponse
import java.time.Instant

/**
 * Turns a tip of the backend's list into the app's [TipDto]: flags sent as 0/1 become booleans,
 * "available in N hours" becomes the unblock delay, and the tip is stamped with the time it was
 * fetched ([persistedAt]); the user's own data (likes, reading) starts empty.
 */
object TipMapper {
    /**
     * The same persistedAt is both the fetch stamp and the fallback server time, so a tip with an
     * unreadable updateTime looks updated when it was fetched. An availableInHours of 0 or less
     * gives no delay (null), while 3 gives a klock span of three hours. Only a priority equal to
     * ALARM_PRIORITY marks the alarm tip, and only exactly 1 counts as true for neverOld and
     * announce, so a 2 reads as false.
     */
    fun map(response: TipsResponse, language: LanguageCode, persistedAt: DateTime): TipDto =
        TipDto(
            tipId = TipId(response.tipId),
            countryCode = language,
            // The backend sends an ISO-8601 instant; one it cannot read counts as "now".
            serverUpdateTime = runCatching { DateTime.fromUnix(Instant.parse(response.updateTime).toEpochMilli()) }
                .getOrDefault(persistedAt),
            imageUrl = response.previewImgUrl,
            title = response.title,
            titleColor = response.titleColor,
            backgroundColor = response.backgroundColor,
            orderNumber = response.orderId,
            likeCount = response.likeCount,
            dislikeCount = response.dislikeCount,
            isAlarm = response.priority == ALARM_PRIORITY,
            persistedAt = persistedAt,
            timerStartAt = null,
            unblockAfter = response.availableInHours.takeIf { it > 0 }?.hours,
            neverOld = response.neverOld == 1,
            isAnnounce = response.announce == 1,
            pageCount = response.pageCount,
            pageBackgrounds = response.pagesBackgrounds,
            wasLiked = null,
            lastReadPageIndex = -1,
            readTime = null,
        )

    /** The priority the backend gives the "first" (alarm) tip, shown first with its own border. */
    private const val ALARM_PRIORITY = 1
}
