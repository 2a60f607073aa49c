/*
 * Copies a WeightStats into a CurrentWeightEntity, keeping its date as a DbDay and the weight
 * field's raw value.
 */
package app.metrics

import app.diet.WeightMetric
import app.diet.WeightStats
import app.entity.CurrentWeightEntity
import app.model2.DbDay

class WeightSummaryMapper(private val weightMetric: WeightMetric) {
	fun toWeightSummary(model: WeightStats): CurrentWeightEntity {
		return CurrentWeightEntity(
			date = DbDay(model.date), weight = model.weight.value,
		)
	}
}
