/*
 * Returns the stored data source setting, typed only as Any.
 */
package app.usecase

import app.data.repository.SettingsRepository
import usecase.SuspendUseCase

class DataSourceUseCase(private val repository: SettingsRepository): SuspendUseCase<Any>() {
    override suspend fun doExecute() = repository.getDataSource()
}
