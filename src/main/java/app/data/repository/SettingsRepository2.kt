/*
 * Exposes the daily goal, unit and fasting settings streams by delegating each call straight to
 * SettingsSharedSource.
 */
package app.data.repository

import app.settings.SettingsSharedSource

class SettingsRepository2(
    private val settingsSharedSource: SettingsSharedSource
) {
    fun observeDailyGoal() = settingsSharedSource.observeDailyGoal()
    fun observeUnits() = settingsSharedSource.observeUnits()
    fun observeFasting() = settingsSharedSource.observeFasting()

}
