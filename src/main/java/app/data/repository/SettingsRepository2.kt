package app.data.repository

import app.settings.SettingsSharedSource

/**
 * Passes each observe call straight to SettingsSharedSource without change.
 */
class SettingsRepository2(
    private val settingsSharedSource: SettingsSharedSource
) {
    fun observeDailyGoal() = settingsSharedSource.observeStartDate()
    fun observeUnits() = settingsSharedSource.observeWeightMetricUnit()
    fun observeFasting() = settingsSharedSource.observePendingFatUpdates()

}
