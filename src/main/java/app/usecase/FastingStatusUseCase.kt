/*
 * Calls the stats repository's removeAll with the current local time, taking no input.
 */
package app.usecase

import app.data.repository.StatsRepository
import com.soywiz.klock.DateTimeTz
import usecase.SuspendUseCase

class FastingStatusUseCase(
    private val fastingRepository: StatsRepository,
) : SuspendUseCase<Unit>() {
    override suspend fun doExecute() {
        fastingRepository.removeAll(DateTimeTz.nowLocal())
    }
}
