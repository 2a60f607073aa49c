package app.tips

import app.nutrition.Page
import app.tipmodel.Tip
import app.ui.model.TipPollRecord

sealed interface TipEvent {
    data class TipsGot(val currentId: Long, val tips: List<Tip>) : TipEvent
    data class ErrorLoadingPage(val tipId: Long) : TipEvent
    data class PagesGot(val tipId: Long, val pages: List<Page>) : TipEvent
    /**
     * Carries the updated poll pages and the chosen answerIndex for the page pageId.
     */
    data class PollAnswerSent(val tipId: Long, val pageId: Long, val newPoll: List<TipPollRecord>, val answerIndex: Int) : TipEvent
    /** The answer to the poll on page pageId could not be sent, so the page can be answered again. */
    data class PollAnswerFailed(val tipId: Long, val pageId: Long) : TipEvent
}
