/*
 * Checks read and write storage permission once per run and returns both flags together; each run
 * takes a single snapshot, and nothing is observed over time.
 */
package app.usecase

import app.data.repository.PermissionChecker
import usecase.SuspendUseCase

class ObserveStoragePermissionUseCase(
    private val permissionsRepository: PermissionChecker
) : SuspendUseCase<ObserveStoragePermissionUseCase.StoragePermission>() {

    override suspend fun doExecute(): StoragePermission {
        // Read is checked before write, and each flag is kept apart from the other.
        val read = permissionsRepository.checkReadStorage()
        val write = permissionsRepository.checkWriteStorage()
        return StoragePermission(read, write)
    }

    data class StoragePermission(val read: Boolean, val write: Boolean)
}
