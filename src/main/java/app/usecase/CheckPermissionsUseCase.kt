/*
 * Reports whether camera permission is granted by returning the checker's checkCamera result
 * unchanged.
 */
package app.usecase

import app.data.repository.PermissionChecker
import usecase.SuspendUseCase

class CheckPermissionsUseCase(
    private val permissionsRepository: PermissionChecker
) : SuspendUseCase<Boolean>() {

    override suspend fun doExecute(): Boolean {
        return permissionsRepository.checkCamera()
    }
}
