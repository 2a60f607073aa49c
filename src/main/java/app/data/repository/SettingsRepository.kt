/*
 * Reads and writes the app's unit and goal settings by passing each call straight to the shared
 * settings source, with no caching.
 */
package app.data.repository

import app.diet.LengthMetricBase
import app.diet.WeightMetric
import app.settings.SettingsSharedSource

interface SettingsRepository {
    fun getWeightMetric(): WeightMetric
    fun getUnitSettings(): LengthMetricBase
    fun getGoal(): Int
    fun setWeightMetric(value: WeightMetric)
    fun setGoal(value: Int)

    class SettingsRepositoryImpl(
        private val settingsSource: SettingsSharedSource,
    ) : SettingsRepository {
        override fun getWeightMetric(): WeightMetric =
            settingsSource.getWeightMetric()

        override fun getUnitSettings(): LengthMetricBase =
            settingsSource.getUnitSystem()

        // getGoal reads the source's days-since-start value, and setGoal writes through
        // setStartDate, so these two calls go to differently named source methods.
        override fun getGoal(): Int =
            settingsSource.getDaysSinceStart()

        override fun setWeightMetric(value: WeightMetric) =
            settingsSource.setWeightMetric(value)

        override fun setGoal(value: Int) =
            settingsSource.setStartDate(value)
    }
}
