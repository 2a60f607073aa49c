/*
 * Loads the consumable history for the given search settings and caps how many entries the
 * datasource returns by the user's purchase state. Each call reads the settings source once, then
 * passes the settings and the chosen limit to the datasource and returns its list unchanged.
 */
package app.data.repository

import app.activity2.ConsumableDatasource
import app.model.FoodItem
import app.model.SearchSettingsDto
import app.settings.SettingsSharedSource

interface ConsumableRepository {
    suspend fun saveConsumable(searchSettings: SearchSettingsDto): List<FoodItem>

    class ConsumableRepositoryImpl(
        private val consumableDatasource: ConsumableDatasource,
        private val appSettingsSharedSource: SettingsSharedSource,
    ) : ConsumableRepository {
        override suspend fun saveConsumable(searchSettings: SearchSettingsDto): List<FoodItem> {
            // -1 is passed when the history is unlimited: a purchase lifts the free tier's count.
            val selectedLabel =
                if (appSettingsSharedSource.hasPurchaseSku()) {
                    -1
                } else {
                    appSettingsSharedSource.getTrialMealsCount()
                }

            return consumableDatasource.getHistory(searchSettings, selectedLabel)
        }
    }
}
