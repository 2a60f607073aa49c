/*
 * Translates between the unit objects of app.diet and the enum types stored in app.model2, with
 * one pair of functions per measure. The to* extensions accept a null receiver and return null for
 * it or for any unit without a matching enum, which lets callers chain ?. and store a missing
 * type. The from* functions cover every enum constant and never return null, and applying to* to
 * their result gives back the same constant. Names here are import aliases: HourUnit is
 * app.diet.MinuteUnit and MinuteUnit is app.diet.MinutesUnit.
 */
package app.metrics

import app.diet.DistanceMetricBase
import app.diet.HeightMetricBase as EnergyMetric
import app.diet.EnergyMetric as FoodEnergyUnit
import app.diet.MinuteUnit as HourUnit
import app.diet.IdentityUnit
import app.diet.KilocalorieUnit as KcalUnit
import app.diet.EnergyUnit as KilojouleUnit
import app.diet.KilometerUnit
import app.diet.MileMetric as MileUnit
import app.diet.MinutesUnit as MinuteUnit
import app.diet.TimeMetricBase
import app.diet.MinuteMetric as TimesUnit
import app.diet.CountMetricBase as UnclassifiedUnit
import app.model2.DistanceType
import app.model2.EnergyEffortType
import app.model2.KcalType
import app.model2.TimeType
import app.model2.UnclassifiedType

class MetricTypeConverter {
	fun DistanceMetricBase?.toDistanceUnit() = when (this) {
		MileUnit -> DistanceType.MILES
		KilometerUnit -> DistanceType.KILOMETERS
		else -> null
	}

	/**
	 * Only the identity unit maps to WATTS; any other energy unit gives null.
	 */
	fun EnergyMetric?.toEnergyUnit() = when (this) {
		IdentityUnit -> EnergyEffortType.WATTS
		else -> null
	}

	fun FoodEnergyUnit?.toFoodEnergyUnit() = when (this) {
		KcalUnit -> KcalType.KCALORIES
		KilojouleUnit -> KcalType.KJOULES
		else -> null
	}

	fun TimeMetricBase?.toTimeUnit() = when (this) {
		HourUnit -> TimeType.HOURS
		MinuteUnit -> TimeType.MINUTES
		else -> null
	}

	fun UnclassifiedUnit?.toUnclassifiedUnit() = when (this) {
		TimesUnit -> UnclassifiedType.TIMES
		else -> null
	}

	fun fromDistanceUnit(metricDistance: DistanceType): DistanceMetricBase = when (metricDistance) {
		DistanceType.MILES -> MileUnit
		DistanceType.KILOMETERS -> KilometerUnit
	}

	fun fromEnergyUnit(metricEnergy: EnergyEffortType): EnergyMetric = when (metricEnergy) {
		EnergyEffortType.WATTS -> IdentityUnit
	}

	fun fromFoodEnergyUnit(metricFoodEnergy: KcalType): FoodEnergyUnit = when (metricFoodEnergy) {
		KcalType.KCALORIES -> KcalUnit
		KcalType.KJOULES -> KilojouleUnit
	}

	fun fromTimeUnit(metricTime: TimeType): TimeMetricBase = when (metricTime) {
		TimeType.HOURS -> HourUnit
		TimeType.MINUTES -> MinuteUnit
	}

	fun fromUnclassifiedUnit(metricUnclassified: UnclassifiedType): UnclassifiedUnit = when (metricUnclassified) {
		UnclassifiedType.TIMES -> TimesUnit
	}

}
