package app.usecase

import app.diet.WeightMetric

/** The one key [ObserveSettingsUseCase] is observed with: the day the diet starts on. */
object DietStartDateKey

/** The one key [SettingsFlowUseCase] is observed with: the weight unit chosen in the settings. */
object MetricSubscriptionKey

/** The weight unit [SettingsFlowUseCase] emits on each change of the setting. */
data class MetricResult(val metricWeight: WeightMetric)
