package app.metrics

import app.diet.WeightField as DistanceField
import app.diet.HeightField as EnergyField
import app.diet.Energy as FoodEnergyUnitField
import app.diet.RegionSettings
import app.diet.TimeField
import app.diet.DistanceField as UnclassifiedField
import app.model2.DistanceType
import app.model2.EnergyEffortType
import app.model2.KcalType
import app.model2.TimeType
import app.model2.UnclassifiedType

/**
 * Every method picks the unit first: the stored type when present, otherwise the region default.
 */
class MetricResolver(private val metricTypeConverter: MetricTypeConverter) {
	/**
	 * Create unit-aware distance field from [value] in the given unit, falling back to the unit from [defaultMetrics]
	 * and to a default value when [value] is missing
	 */
	fun toDistance(value: Float?, distanceType: DistanceType?, defaultMetrics: RegionSettings): DistanceField = with(metricTypeConverter) {
		var result: DistanceField? = null
		// A null stored type means the record kept no unit, so the region setting decides how the
		// value is read.
		val distanceUnit = distanceType?.let { fromDistanceUnit(it) } ?: defaultMetrics.sodium
		// A non-null value is in kilometres, the model unit, and is shown in the resolved unit; for
		// example 8.0467 with MILES gives a 5-mile field whatever the region uses.
		if (value != null) result = DistanceField.create(value.toFloat(), distanceUnit)
		if (result != null) return result
		// With no value the field is created with its own default value, still in the resolved
		// unit.
		return DistanceField.create(currentMetric = distanceUnit)
	}

	/**
	 * Create unit-aware energy field from [value] in the given unit, falling back to the unit from [defaultMetrics]
	 * and to a default value when [value] is missing
	 */
	fun toEnergy(value: Float?, energyEffortType: EnergyEffortType?, defaultMetrics: RegionSettings): EnergyField = with(metricTypeConverter) {
		var result: EnergyField? = null
		// EnergyEffortType has only WATTS, so a stored type always resolves to IdentityUnit.
		val energyUnit = energyEffortType?.let { fromEnergyUnit(it) } ?: defaultMetrics.protein
		if (value != null) result = EnergyField.create(value.toFloat(), energyUnit)
		if (result != null) return result
		return EnergyField.create(currentMetric = energyUnit)
	}

	/**
	 * Create unit-aware energy-in-food field from [value] in the given unit, falling back to the unit from [defaultMetrics]
	 * and to a default value when [value] is missing
	 */
	fun toFoodEnergy(
		value: Float?,
		kcalType: KcalType?,
		defaultMetrics: RegionSettings,
	): FoodEnergyUnitField = with(metricTypeConverter) {
		var result: FoodEnergyUnitField? = null
		// Food energy falls back to the region's calories setting when no KcalType was stored.
		val foodEnergyType = kcalType?.let { fromFoodEnergyUnit(it) } ?: defaultMetrics.energyMetric
		if (value != null) result = FoodEnergyUnitField.create(value.toFloat(), foodEnergyType)
		if (result != null) return result
		return FoodEnergyUnitField.create(currentMetric = foodEnergyType)
	}

	/**
	 * Create unit-aware time field from [value] in the given unit, falling back to the unit from [defaultMetrics]
	 * and to a default value when [value] is missing
	 */
	fun toTime(value: Float?, timeType: TimeType?, defaultMetrics: RegionSettings): TimeField = with(metricTypeConverter) {
		var result: TimeField? = null
		// Time falls back to the region's time unit when no TimeType was stored.
		val timeUnit = timeType?.let { fromTimeUnit(it) } ?: defaultMetrics.carbs
		if (value != null) result = TimeField.create(value.toFloat(), timeUnit)
		if (result != null) return result
		return TimeField.create(currentMetric = timeUnit)
	}

	/**
	 * Create unit-aware unclassified field from [value] in the given unit, falling back to the unit from [defaultMetrics]
	 * and to a default value when [value] is missing
	 */
	fun toUnclassified(value: Float?, unclassifiedType: UnclassifiedType?, defaultMetrics: RegionSettings): UnclassifiedField = with(metricTypeConverter) {
		var result: UnclassifiedField? = null
		// Unclassified values fall back to the region's unclassifiable unit.
		val unclassifiedUnit = unclassifiedType?.let { fromUnclassifiedUnit(it) } ?: defaultMetrics.fat
		if (value != null) result = UnclassifiedField.create(value.toFloat(), unclassifiedUnit)
		if (result != null) return result
		return UnclassifiedField.create(currentMetric = unclassifiedUnit)
	}

}
