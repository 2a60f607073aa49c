/*
 * Suspends while it reads the cached state. If the state is missing or its screen set is null, it
 * falls back to ScreenSetDefault1; otherwise it converts the stored set with toScreenSet.
 */
package app.usecase

import app.calc2.ScreenSet
import app.data.repository.StateRepository
import app.model.toScreenSet
import usecase.SuspendUseCase

/**
 * The calculator's screen set: the one the cached answers were given under, else the default
 * seven questions.
 */
class GetCalculatorScreenSetUseCase(
    private val repository: StateRepository,
) : SuspendUseCase<ScreenSet>() {

    override suspend fun doExecute(): ScreenSet =
        repository.getCachedState()?.screenSet?.toScreenSet() ?: ScreenSet.ScreenSetDefault1
}
