package app.usecase

import app.data.repository.SyncRepository
import usecase.SuspendUseCaseWithInput

/**
 * Sends a poll answer through the sync repository and returns the page it gives back.
 */
class PollAnswerUseCase(
    private val pageRepository: SyncRepository
) : SuspendUseCaseWithInput<PollAnswerUseCase.PollAnswer, Page>() {

    /**
     * Identifies the page the poll sits on and the index of the chosen answer.
     */
    data class PollAnswer(
        val pageId: Long,
        val answerIndex: Int
    )

    override suspend fun doExecute(input: PollAnswer): Page {
        return submitPollAnswer(input)
    }

    private suspend fun submitPollAnswer(input: PollAnswer): Page {
        return pageRepository.fetch(
            pageId = input.pageId,
            answerIndex = input.answerIndex
        )
    }
}
