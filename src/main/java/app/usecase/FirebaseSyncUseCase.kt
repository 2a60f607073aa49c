package app.usecase

import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SuspendTask
import usecase.SuspendUseCase

/**
 * Use case that runs the Firebase repository's task.
 */
class FirebaseSyncUseCase(
    private val firebaseRepository: SuspendTask,
) : SuspendUseCase<Unit>() {

    /**
     * Any exception thrown by the task propagates to the caller unchanged.
     */
    override suspend fun doExecute() {
        // Output is Unit, so only completion or failure of this task is reported.
        firebaseRepository.execute()
    }
}
