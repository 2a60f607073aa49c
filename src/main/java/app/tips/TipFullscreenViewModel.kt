/*
 * Drives a fullscreen tip pager over MVI. Incoming actions reach handleEvent, which starts side
 * work, and reduceState, which returns the next immutable TipScreenState. Background jobs (tip
 * list, page loading, read marks, likes, poll answers) report back by emitting TipEvent inputs,
 * and these are folded in by reduceState. The tip list is always framed by one Idle entry at each
 * end, so currentPosition counts that leading Idle. Pages of a tip start as stubs and are swapped
 * for real pages, or for error pages, when loading ends; dismissing an error turns them back into
 * stubs and reloads.
 */
package app.tips

import app.coroutines.Dispatchers
import app.usecase.GetTipsUseCase
import app.usecase.LoadTipsUseCase
import app.usecase.MarkTipParams
import app.usecase.PageThumbnailsUseCase
import app.usecase.PollAnswerUseCase
import app.usecase.ReadTipPageUseCase
import mvi.viewmodel.MviViewModel

/**
 * The five use cases are only called from background jobs started by the private helpers at the
 * bottom; their results come back as TipEvent inputs.
 */
class TipFullscreenViewModel(
    private val getTipsUseCase: GetTipsUseCase,
    private val getPageUseCase: PageThumbnailsUseCase,
    private val markTipUseCase: LoadTipsUseCase,
    private val readTipPageUseCase: ReadTipPageUseCase,
    private val sendTipPollAnswerUseCase: PollAnswerUseCase,
    dispatchers: Dispatchers,
) : MviViewModel<TipScreenAction, TipEvent, TipScreenState, UiEvent>(
    TipScreenAction::class, dispatchers
) {
    // Returns the new (likeCount, dislikeCount) after the user switches or sets a mark
    private fun computeShiftedIndexes(
        liked: Boolean,
        currentLiked: Boolean?,
        likeCount: Int,
        dislikeCount: Int
    ) = when (currentLiked) {
        // This branch and the next are only reached with a changed mark, because TipMarked skips
        // tips whose liked already equals the new value. Example: currently liked with counts (3,
        // 2), switching to dislike gives (2, 3).
        true -> Pair(likeCount - 1, dislikeCount + 1)
        false -> Pair(likeCount + 1, dislikeCount - 1)
        // First mark on an unmarked tip: liking (3, 2) gives (4, 2), disliking gives (3, 3).
        null -> Pair(likeCount + if (liked) 1 else 0, dislikeCount + if (liked) 0 else 1)
    }

    /**
     * Loads pages for the current tip and its two neighbours so swiping shows content at once;
     * Idle entries and tips whose pages are already loaded are skipped.
     */
    private fun prefetchAdjacentPages(state: TipScreenState) {
        state.currentTipState.let { if (it is TipViewState.TipState && !it.pagesLoaded) loadPage(state.currentTipId) }
        state.tipStates.getOrNull(state.currentPosition - 1)
            .let { if (it is TipViewState.TipState && !it.pagesLoaded) loadPage(it.tipId) }
        state.tipStates.getOrNull(state.currentPosition + 1)
            .let { if (it is TipViewState.TipState && !it.pagesLoaded) loadPage(it.tipId) }
    }

    /**
     * The middle placeholder tip at position 1 gives the screen a current item before TipsGot
     * replaces the whole list.
     */
    override fun initialState() = TipScreenState(
        tipStates = listOf(
            TipViewState.Idle,
            TipViewState.TipState(),
            TipViewState.Idle
        ),
        currentPosition = 1
    )

    /**
     * Only starts work here; the matching state changes for TipChanged, RequestNextPage and
     * Dismiss are made in reduceState.
     */
    override fun handleEvent(event: TipScreenAction, state: TipScreenState) { when (event) {
        is TipScreenAction.Init -> {
            // The result comes back later as TipsGot.
            refreshTipStates(event.tipId, event.tipIdsSequence)
        }

        is TipScreenAction.TipChanged -> {
            (state.tipStates[event.position] as? TipViewState.TipState)?.let { readTipIfCompleted(it) }
                ?: publishEvent(UiEvent.NoOp.INSTANCE)
        }

        is TipScreenAction.RequestNextPage -> {
            (state.currentTipState as? TipViewState.TipState)?.let { readTipIfCompleted(it) }
        }

        is TipScreenAction.Dismiss -> {
            // Reloads the current tip; reduceState has already turned its error pages back into
            // stubs for the same action.
            loadPage(state.currentTipId)
        }

        else -> Unit
    } }

    override fun reduceState(
        event: TipEvent,
        state: TipScreenState
    ): TipScreenState = when (event) {
        is TipEvent.ErrorLoadingPage -> {
            // Tips with loaded pages are left alone, so a failure after a success keeps the real
            // pages. Only Stub pages become Error pages.
            state.copy(
                tipStates = state.tipStates.map { tipState ->
                    if (tipState !is TipViewState.TipState || tipState.tipId != event.tipId || tipState.pagesLoaded) {
                        tipState
                    } else {
                        tipState.copy(
                            pages = tipState.pages.map { if (it is TipPage.Stub) it.toError() else it },
                            error = true
                        )
                    }
                }
            )
        }

        is TipEvent.PagesGot -> {
            // Replaces the stubs of the matching tip with real pages and clears the error flag;
            // afterwards the current tip is checked for reading progress, because its pages may
            // just have loaded.
            state.copy(
                tipStates = state.tipStates.map { tipState ->
                    if (tipState !is TipViewState.TipState || tipState.tipId != event.tipId) {
                        tipState
                    } else {
                        tipState.copy(
                            pages = event.pages.map { it.toTipPage() },
                            pagesLoaded = true,
                            error = false
                        )
                    }
                }
            ).also {
                (it.currentTipState as? TipViewState.TipState)?.let { readTipIfCompleted(it) }
            }
        }

        is TipEvent.PollAnswerSent -> {
            // The server returns the updated poll, so the page takes that poll and the chosen
            // answer index.
            state.copy(
                tipStates = state.tipStates.map { tipState ->
                    if (tipState !is TipViewState.TipState || tipState.tipId != event.tipId) {
                        tipState
                    } else {
                        tipState.copy(
                            pages = tipState.pages.map { page ->
                                if (page !is TipPage.Poll || page.pageId != event.pageId)
                                    page
                                else page.copy(
                                    poll = event.newPoll,
                                    selectedAnswerIndex = event.answerIndex
                                )
                            }
                        )
                    }
                }
            )
        }

        is TipEvent.PollAnswerFailed -> {
            // Clearing isAnswerSent lets the user send the answer again.
            state.copy(
                tipStates = state.tipStates.map { tipState ->
                    if (tipState !is TipViewState.TipState || tipState.tipId != event.tipId) tipState
                    else tipState.copy(pages = tipState.pages.map { page ->
                        if (page !is TipPage.Poll || page.pageId != event.pageId) page else page.copy(isAnswerSent = false)
                    })
                }
            )
        }

        is TipEvent.TipsGot -> {
            // Adding 1 accounts for the leading Idle. Example: tips [A, B, C] opened on B gives
            // index 1, so position 2 in [Idle, A, B, C, Idle]. If the id is missing, -1 + 1 points
            // at the leading Idle.
            val currentPosition = event.tips.indexOfFirst { it.owner.tipId.value == event.currentId } + 1
            state.copy(
                tipStates = listOf(TipViewState.Idle) + event.tips.map { tip ->
                    TipViewState.TipState(
                        tipId = tip.owner.tipId.value,
                        pages = tip.pageBackgrounds.map { TipPage.Stub(it, tip.owner.tipId.value) },
                        currentPageIndex = if (tip.userData.lastReadPageIndex < 0) 0 else {
                            (tip.userData.lastReadPageIndex + 1).takeIf { it < tip.pageCount } ?: 0
                        },
                        readPageIndex = tip.userData.lastReadPageIndex,
                        liked = tip.userData.isLiked,
                        likeCount = tip.likeCount,
                        dislikeCount = tip.dislikeCount
                    )
                } + listOf(TipViewState.Idle),
                currentPosition = currentPosition
            )
        }

        is TipScreenAction.RequestNextPage -> {
            // Returns the unchanged state when the current item is Idle.
            val currentTip = (state.currentTipState as? TipViewState.TipState) ?: return state
            val nextPage = currentTip.let {
                val nextPageIndex = it.currentPageIndex + 1
                // nextPage is null when the current tip has no page after the current one.
                it.pages.getOrNull(nextPageIndex)?.let { nextPageIndex }
            }
            if (nextPage != null) {
                state.copy(
                    tipStates = state.tipStates.map { tipState ->
                        if (tipState is TipViewState.TipState && tipState.tipId == state.currentTipId)
                            tipState.copy(currentPageIndex = tipState.currentPageIndex + 1)
                        else
                            tipState
                    }
                )
            } else {
                val nextTip = state.currentPosition + 1
                // From the last real tip this scrolls onto the trailing Idle; NoOp is only
                // published when already at the end of the list.
                if (nextTip < state.tipStates.size)
                    state.also {
                        publishEvent(UiEvent.ScrollToPosition(nextTip))
                    }
                else
                    state.also {
                        publishEvent(UiEvent.NoOp.INSTANCE)
                    }
            }
        }

        is TipScreenAction.RequestPrevPage -> {
            // As in RequestNextPage, only a real tip can turn pages.
            val currentTip = (state.currentTipState as? TipViewState.TipState) ?: return state
            val prevPage = currentTip.let {
                val prevPageIndex = it.currentPageIndex - 1
                it.pages.getOrNull(prevPageIndex)?.let { prevPageIndex }
            }
            if (prevPage != null) {
                state.copy(
                    tipStates = state.tipStates.map { tipState ->
                        if (tipState is TipViewState.TipState && tipState.tipId == state.currentTipId)
                            tipState.copy(currentPageIndex = tipState.currentPageIndex - 1)
                        else
                            tipState
                    }
                )
            } else {
                val prevTip = state.currentPosition - 1
                // Position 0 is the leading Idle, so from the first tip the pager scrolls onto it.
                if (prevTip >= 0)
                    state.also {
                        publishEvent(UiEvent.ScrollToPosition(prevTip))
                    }
                else
                    state
            }
        }

        is TipScreenAction.TipMarked -> {
            // Marking again with the same value changes nothing and persists nothing.
            state.copy(
                tipStates = state.tipStates.map { tipState ->
                    if (tipState !is TipViewState.TipState || tipState.tipId != event.tipId || tipState.liked == event.liked) tipState
                    else {
                        val (newLikeCount, newDislikeCount) = computeShiftedIndexes(
                            event.liked, tipState.liked, tipState.likeCount, tipState.dislikeCount
                        )
                        // The new mark is persisted in the background while the counts are updated
                        // at once.
                        setTipState(tipState.tipId, event.liked)
                        tipState.copy(
                            liked = event.liked,
                            likeCount = newLikeCount,
                            dislikeCount = newDislikeCount
                        )
                    }
                }
            )
        }

        is TipScreenAction.TipChanged -> {
            (state.tipStates[event.position] as? TipViewState.TipState)?.let {
                // Only a real tip becomes current; scrolling onto an Idle keeps the old position,
                // and handleEvent publishes NoOp for it.
                state.copy(currentPosition = event.position)
                    .also(::prefetchAdjacentPages)
            } ?: state
        }

        is TipScreenAction.Dismiss -> {
            // Resets error to null, not false: null is the neutral state before any load result.
            state.copy(
                tipStates = state.tipStates.map { tip ->
                    if (tip !is TipViewState.TipState || tip.tipId != state.currentTipId) {
                        tip
                    } else {
                        tip.copy(
                            pages = tip.pages.map { if (it is TipPage.Error) it.toStub() else it },
                            error = null
                        )
                    }

                }
            )
        }

        is TipScreenAction.SendPollAnswer -> {
            state.copy(
                tipStates = state.tipStates.map { tip ->
                    if (tip !is TipViewState.TipState || tip.tipId != event.tipId) {
                        tip
                    } else {
                        tip.copy(
                            pages = tip.pages.map { page ->
                                if (page !is TipPage.Poll || page.pageId != event.pageId) {
                                    page
                                } else {
                                    // isAnswerSent is set in the same step, so a repeated
                                    // SendPollAnswer for the same page sends nothing more while
                                    // the answer is on its way; PollAnswerFailed clears it again.
                                    if (!page.isAnswerSent){ sendPollAnswer(event.tipId, event.pageId, event.answerIndex)
                                    }
                                    page.copy(isAnswerSent = true)
                                }
                            }
                        )
                    }
                }
            )
        }

        else -> state
    }

    /**
     * Every value from the flow is handled, so a flow with several emissions updates the tip each
     * time. Success gives PagesGot; a failure gives ErrorLoadingPage.
     */
    private fun loadPage(id: Long) = launchOnIo {
        getPageUseCase.execute(id).collect {
            if (it.isSuccess) {
                emitInput(TipEvent.PagesGot(id, it.getOrNull()!!))
            }
            if (it.exceptionOrNull() != null) {
                emitInput(TipEvent.ErrorLoadingPage(id))
            }
        }
    }

    /**
     * Keeps the order of stateIds and drops ids that have no matching tip after filtering. Tips
     * with a published new tip or an active timer are hidden.
     */
    private fun refreshTipStates(
        currentStateId: Long,
        stateIds: List<Long>
    ) =
        getTipsUseCase.execute(GetTipsUseCase.TipsParams(false))
            .launchCollection { params ->
            if (params.isSuccess) {
                val tipsFull = params.getOrNull()!!.filter { !it.isNewTipPublished && !it.isTimerActive }
                // If two tips share an id, associateBy keeps the last one.
                val tipFullMap = tipsFull.associateBy { it.owner.tipId.value }
                // Subscribed tips are only shown when the opened tip is subscribed or unknown
                val currentState = tipFullMap[currentStateId]?.isAlarm != false
                emitInput(
                    TipEvent.TipsGot(
                        currentStateId,
                        stateIds.mapNotNull {
                            tipFullMap[it]?.takeIf { tip -> !tip.isAlarm || currentState }
                        }
                    )
                )
            }
        }

    /**
     * Works on the snapshot passed in, so the check uses the page index at call time. Nothing is
     * reported until pages are loaded or while the user is on an already read page.
     */
    private fun readTipIfCompleted(tip: TipViewState.TipState) {
        if (tip.pagesLoaded) launchOnIo {
            if (tip.currentPageIndex <= tip.readPageIndex) return@launchOnIo
            // Example: with 4 pages, reaching index 3 completes the tip.
            val isReadingCompleted = tip.currentPageIndex == tip.pageCount - 1
            readTipPageUseCase.execute(
                ReadTipPageUseCase.ReadTipParams(
                    tip.tipId,
                    tip.currentPageIndex,
                    isReadingCompleted
                )
            )
            if (isReadingCompleted) {
                // TipRead is published on the main dispatcher, after the read page has been saved.
                launchOnMain {
                    publishEvent(UiEvent.TipRead(tip.tipId))
                }
            }
        }
    }

    /**
     * Failures are not fed back, so the optimistic counts from TipMarked stay as they are.
     */
    private fun setTipState(tipId: Long, state: Boolean) = launchOnIo {
        markTipUseCase.execute(MarkTipParams(tipId, state))
    }

    private fun sendPollAnswer(tipId: Long, pageId: Long, answerIndex: Int) = launchOnIo {
        // The outcome is always reported back: PollAnswerSent stores the returned poll, and
        // PollAnswerFailed clears isAnswerSent so the answer can be sent again.
        sendTipPollAnswerUseCase.execute(PollAnswerUseCase.PollAnswer(pageId, answerIndex)).onSuccess {
            emitInput(
                TipEvent.PollAnswerSent(tipId, pageId, it.map { poll -> poll.toRecord() }, answerIndex)
            )
        }.onFailure { emitInput(TipEvent.PollAnswerFailed(tipId, pageId)) }
    }
}
