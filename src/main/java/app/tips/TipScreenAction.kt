/*
 * Actions the tip screen emits, all of which are also TipEvents.
 */
package app.tips

sealed interface TipScreenAction: TipEvent {
    data class Init(
        val tipId: Long,
        val tipIdsSequence: List<Long>
    ): TipScreenAction

    data class RequestNextPage(val tipId: Long) : TipScreenAction
    data class RequestPrevPage(val tipId: Long) : TipScreenAction
    /**
     * Carries a list position, unlike the other actions, which identify tips by id.
     */
    data class TipChanged(val position: Int) : TipScreenAction
    data class TipMarked(val tipId: Long, val liked: Boolean) : TipScreenAction
    object Dismiss : TipScreenAction
    data class SendPollAnswer(val tipId: Long, val pageId: Long, val answerIndex: Int) : TipScreenAction
}
