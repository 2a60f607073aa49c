/*
 * Input-less use case that returns the stats repository's getAllFasts result unchanged.
 */
package fasting.usecase

import app.data.repository.StatsRepository
import fasting.model.Fast
import usecase.SuspendUseCase

class FastingSource(private val repository: StatsRepository) : SuspendUseCase<List<Fast>>() {

    override suspend fun doExecute(): List<Fast> {
        return repository.getAllFasts()
    }
}
