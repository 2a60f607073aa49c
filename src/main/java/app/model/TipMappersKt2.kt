package app.model

import app.entity.PageEntity
import app.nutrition.TipEntity

/**
 * The DTO's tipId becomes articleId here; PageEntity carries no poll data, unlike toEntity below.
 */
internal fun PageDto.toModel(): PageEntity =
    PageEntity(
        pageId = pageId,
        articleId = tipId,
        title = title,
        titleColor = titleColor,
        pageText = text,
        textColor = textColor,
        imgUrl = imgUrl,
        backgroundColor = backgroundColor,
        buttonText = buttonText,
        buttonColor = buttonColor,
        buttonUrl = buttonUrl,
        viewTime = viewTime,
        pollTextColor = pollTextColor
    )

/**
 * Also maps tipId to articleId. A null poll stays null rather than becoming an empty list.
 */
internal fun PageDto.toEntity(): TipEntity =
    TipEntity(
        title = title,
        titleColor = titleColor,
        text = text,
        textColor = textColor,
        imgUrl = imgUrl,
        buttonText = buttonText,
        buttonColor = buttonColor,
        buttonUrl = buttonUrl,
        viewTime = viewTime,
        backgroundColor = backgroundColor,
        pageId = pageId,
        articleId = tipId,
        pollTextColor = pollTextColor,
        pollRecords = poll?.map { it.toRecord() },
        pollAnswerIndex = pollAnswerIndex
    )
