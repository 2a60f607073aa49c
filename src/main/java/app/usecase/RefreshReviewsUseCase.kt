/*
 * A suspend use case that, on each run, resets the closed flags held by the review prompt source
 * and returns nothing.
 */
package app.usecase

import app.settings.ReviewPrompt
import usecase.SuspendUseCaseWithInput

class RefreshReviewsUseCase(
    private val reviewSharedSource: ReviewPrompt
) : SuspendUseCaseWithInput<RefreshReviewsInput, Unit>() {

    override suspend fun doExecute(input: RefreshReviewsInput) {
        return refresh(input = input)
    }

    private suspend fun refresh(
        input: RefreshReviewsInput
    ) {
        // The input is never read, so every call does the same reset.
        reviewSharedSource.resetClosedFlags()
    }

}

/** What [RefreshReviewsUseCase] is run with; it carries nothing. */
object RefreshReviewsInput
