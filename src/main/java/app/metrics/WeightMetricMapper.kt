/*
 * Maps each of the three weight metrics to a WeightUnit and to a numeric code and back;
 * fromWeightCode inverts toWeightCode and throws IllegalArgumentException for any code other than
 * 400, 500 or 600.
 */
package app.metrics

import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import app.diet.WeightUnit

object WeightMetricMapper {
	fun toWeightUnit(weightMetric: WeightMetric) = when (weightMetric) {
		MassUnit -> WeightUnit.KG
		PoundMetric -> WeightUnit.LBS
		BodyMetricType -> WeightUnit.ST
	}

	fun toWeightCode(weightMetric: WeightMetric) = when (weightMetric) {
		MassUnit -> 400
		PoundMetric -> 500
		BodyMetricType -> 600
	}

	fun fromWeightCode(code: Int): WeightMetric = when (code) {
		400 -> MassUnit
		500 -> PoundMetric
		600 -> BodyMetricType
		else -> throw IllegalArgumentException("undefined weight type $code")
	}
}
