/*
 * Saves the given weight metric entry by handing it unchanged to the settings repository's setter;
 * nothing is returned to the caller.
 */
package app.usecase

import app.data.repository.SettingsRepository
import app.diet.WeightMetric
import usecase.SuspendUseCaseWithInput

class SaveEntryUseCase(private val repository: SettingsRepository) :
    SuspendUseCaseWithInput<WeightMetric, Unit>() {

    override suspend fun doExecute(parameters: WeightMetric) {
        saveEntry(parameters)
    }

    private suspend fun saveEntry(entry: WeightMetric) {
        repository.setWeightMetric(entry)
    }
}
