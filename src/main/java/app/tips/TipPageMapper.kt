/*
 * Turns a nutrition Page into the matching TipPage.
 */
package app.tips

import app.nutrition.Page

fun Page.toTipPage(): TipPage {
    // A page becomes a Poll only when both the poll list and its text colour are present.
    // Otherwise it becomes a Common page, and any poll data is dropped.
    return if(poll != null && pollTextColor != null) {
        TipPage.Poll(
            title = title,
            titleColor = titleColor,
            pollTextColor = pollTextColor,
            imgUrl = imgUrl,
            viewTime = viewTime,
            poll = poll,
            selectedAnswerIndex = pollAnswerIndex,
            isAnswerSent = pollAnswerIndex != null,
            backgroundColor = backgroundColor,
            tipId = tipId,
            pageId = pageId
        )
    } else {
        TipPage.Common(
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
            tipId = tipId
        )
    }
}
