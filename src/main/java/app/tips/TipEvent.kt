package app.tips

sealed interface TipEvent {
    data class TipsGot(val currentId: Long, val tips: List<TipPage>) : TipEvent
    data class ErrorLoadingPage(val tipId: Long) : TipEvent
    data class PagesGot(val tipId: Long, val pages: List<TipPage>) : TipEvent
    /**
     * Carries the updated poll pages and the chosen answerIndex for the page pageId.
     */
    data class PollAnswerSent(val tipId: Long, val pageId: Long, val newPoll: List<TipPage>, val answerIndex: Int) : TipEvent
}
