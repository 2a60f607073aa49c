package app.data.repository

import app.activity2.ConsumableDatasource
import app.model.FoodItem
import app.model.SearchSettingsDto
import app.settings.SettingsSharedSource

internal interface ConsumableRepository {
    suspend fun saveConsumable(searchSettings: SearchSettingsDto): List<FoodItem>

    class ConsumableRepositoryImpl(
        private val consumableDatasource: ConsumableDatasource,
        private val appSettingsSharedSource: SettingsSharedSource,
    ) : ConsumableRepository {
        override suspend fun saveConsumable(searchSettings: SearchSettingsDto): List<FoodItem> {
            // When all labels are selected, -1 is passed as the label in place of a real one.
            val selectedLabel =
                if (appSettingsSharedSource.isAllLabelsSelected()) {
                    -1
                } else {
                    appSettingsSharedSource.getSelectedLabel()
                }

            // The label is read from settings on every call, so a change applies to the next
            // search.
            return consumableDatasource.getHistory(search = searchSettings, selectedLabel)
        }
    }
}
