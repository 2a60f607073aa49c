package app.model

import app.entity.PageEntity
import app.nutrition.Page

/**
 * PageEntity carries no poll data, unlike toEntity below.
 */
internal fun PageDto.toModel(): PageEntity =
    PageEntity(
        pageId = pageId.value,
        tipId = tipId.value,
        title = title,
        titleColor = titleColor,
        text = text,
        textColor = textColor,
        imgUrl = imgUrl,
        backgroundColor = backgroundColor,
        buttonText = buttonText,
        buttonColor = buttonColor,
        buttonUrl = buttonUrl,
        viewTime = viewTime,
        poolTextColor = pollTextColor
    )

/**
 * A null poll stays null rather than becoming an empty list.
 */
internal fun PageDto.toEntity(): Page =
    Page(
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
        pageId = pageId.value,
        tipId = tipId.value,
        pollTextColor = pollTextColor,
        poll = poll?.map { it.toRecord() },
        pollAnswerIndex = pollAnswerIndex
    )
