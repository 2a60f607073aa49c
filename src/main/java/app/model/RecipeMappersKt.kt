/*
 * Maps a tip DTO to a storage entity and to a UI tip. The entity wraps the server time and the
 * unblock delay in millisecond value types. It leaves out user data such as wasLiked, the read
 * state and the timer start. The UI tip carries that user data, plus two status flags taken from
 * the DTO's own isAwaitingStart and isTimerActive checks.
 */
package app.model

import android.graphics.Color
import app.entity.TipEntity
import app.model2.DateTimeValue
import app.model2.TimeSpan
import app.tipmodel.Tip
import app.tipmodel.TipOwner
import app.tipmodel.TipUserData

/**
 * Region goes through toApiLanguage, in both models.
 */
internal fun TipDto.toModel(): TipEntity =
    TipEntity(
        tipId = TipEntity.TipIdEntity(
            id = tipId.value,
            countryCode = countryCode.toApiLanguage()
        ),
        serverUpdateTime = DateTimeValue(this.serverUpdateTime.unixMillisLong),
        previewImgUrl = imageUrl,
        title = title,
        titleColor = titleColor,
        backgroundColor = backgroundColor,
        orderNumber = orderNumber,
        pageCount = pageCount,
        pageBackgrounds = pageBackgrounds,
        likeCount = likeCount,
        dislikeCount = dislikeCount,
        unblockAfter = unblockAfter?.let { TimeSpan(it.millisecondsLong) },
        isAlarm = isAlarm,
        isAnnounced = isAnnounce,
        neverOld = neverOld
    )

/**
 * Color.parseColor turns the title and background strings into ints and throws
 * IllegalArgumentException on a string it cannot parse, so one bad color fails the whole mapping.
 * unblockAfter is passed as is into publicationFirstHourRating.
 */
internal fun TipDto.toUi(): Tip =
    Tip(
        owner = TipOwner(
            tipId = tipId,
            regionCode = countryCode.toApiLanguage()
        ),
        backgroundColor = Color.parseColor(backgroundColor),
        titleColor = Color.parseColor(titleColor),
        imageUrl = imageUrl,
        title = title,
        positionNumber = orderNumber,
        likeCount = likeCount,
        dislikeCount = dislikeCount,
        publicationFirstHourRating = unblockAfter,
        pageCount = pageCount,
        pageBackgrounds = pageBackgrounds,
        isAnnounce = isAnnounce,
        isAlarm = isAlarm,
        userData = TipUserData(
            tipId = tipId,
            isLiked = wasLiked,
            lastReadPageIndex = lastReadPageIndex,
            readTime = readTime,
            timerStartsAt = timerStartAt,
            persistedAt = persistedAt
        ),
        isNewTipPublished = isAwaitingStart(),
        isTimerActive = isTimerActive()
    )
