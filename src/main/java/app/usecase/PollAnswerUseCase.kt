package app.usecase

import app.data.repository.SyncRepository
import app.model.TipPollDto
import usecase.SuspendUseCaseWithInput

/**
 * Sends a poll answer through the sync repository and returns the poll's answers with their new
 * shares.
 */
class PollAnswerUseCase(
    private val pageRepository: SyncRepository
) : SuspendUseCaseWithInput<PollAnswerUseCase.PollAnswer, List<TipPollDto>>() {

    /**
     * Identifies the page the poll sits on and the index of the chosen answer.
     */
    data class PollAnswer(
        val pageId: Long,
        val answerIndex: Int
    )

    override suspend fun doExecute(input: PollAnswer): List<TipPollDto> {
        return submitPollAnswer(input)
    }

    private suspend fun submitPollAnswer(input: PollAnswer): List<TipPollDto> {
        return pageRepository.fetch(
            tipId = input.pageId,
            index = input.answerIndex
        )
    }
}
