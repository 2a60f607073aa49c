package app.model

import android.graphics.Color
import app.entity.RecipeModel
import app.model2.RecipeImage
import app.model2.RecipeRating
import app.ui.model.RecipeCard
import app.ui.model.RecipeNutrients
import app.ui.model.RecipeOwnerCard

/**
 * Region goes through toApiLanguage, while toUi uses toLegacyRegionCode, so the two models may
 * hold different codes for one tip.
 */
internal fun TipDto.toModel(): RecipeModel =
    RecipeModel(
        owner = RecipeModel.RecipeOwner(
            tipId = tipId,
            region = countryCode.toApiLanguage()
        ),
        serverUpdateTime = RecipeImage(this.serverUpdateTime),
        imageUrl = imageUrl,
        title = title,
        titleColor = titleColor,
        backgroundColor = backgroundColor,
        orderNumber = orderNumber,
        pageCount = pageCount,
        pageBackgrounds = pageBackgrounds,
        likeCount = likeCount,
        dislikeCount = dislikeCount,
        unblockAfter = unblockAfter?.let { RecipeRating(it.rating) },
        isAlarm = isAlarm,
        isAnnounce = isAnnounce,
        neverOld = neverOld
    )

/**
 * Color.parseColor throws IllegalArgumentException on a malformed colour string, so both colour
 * fields must be valid before mapping.
 */
internal fun TipDto.toUi(): RecipeCard =
    RecipeCard(
        owner = RecipeOwnerCard(
            tipId = tipId,
            regionCode = countryCode.toLegacyRegionCode()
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
        userData = RecipeNutrients(
            tipId = tipId,
            isLiked = wasLiked,
            lastReadPageIndex = lastReadPageIndex,
            readTime = readTime,
            timerStartsAt = timerStartAt,
            persistedAt = persistedAt
        ),
        isNewTipPublished = isAwaitingStart,
        isTimerActive = isTimerActive
    )
