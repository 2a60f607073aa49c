/*
 * Chooses measurement units per country. createFor looks the country code up in four private
 * tables, for sodium, goal, fluid and fiber, and leaves carbs, protein, energy and fat at their
 * defaults. The constructor is private, so instances come only from the factory. goal and
 * getFluidMl then derive numbers from the chosen units.
 */
package app.diet

import app.model.VolumeUnit
import app.nutrition.RegionItem as RegionCodeModel
import app.diet.IdentityUnit as HeightUnit
import app.diet.KilometerUnit as MetricKilometerUnit
import app.diet.MinutesUnit as MetricMinutesUnit
import java.util.Locale

class RegionSettings private constructor(
    val country: RegionCodeModel.Country,
    val carbs: TimeMetricBase = MetricMinutesUnit, val sodium: DistanceMetricBase = MetricKilometerUnit,
    val goalMetric: WeightMetric = MassUnit, val protein: HeightMetricBase = HeightUnit,
    val energyMetric: EnergyMetric = EnergyUnit, val fat: CountMetricBase = MinuteMetric,
    val fiber: LengthMetricBase = MetricLengthUnit, val fluid: VolumeUnit = VolumeUnit.ML,
    ) {
    /**
     * Goal value depends only on the goal metric: 400 for MassUnit, 500 for PoundMetric, 600 for
     * BodyMetricType; for example code CA gives PoundMetric, so goal is 500.
     */
    val goal: Int get() {
        return when(goalMetric) {
            MassUnit -> 400
            PoundMetric -> 500
            BodyMetricType -> 600
        }
    }

    companion object RegionSettingsFactory {
        /**
         * Reads the default Locale's country code, using US when that code is null.
         */
        fun createForLocale(): RegionSettings {
            val regionCode = (Locale.getDefault().country ?: "US")
            return createFor(RegionCodeModel.Country(regionCode))
        }

        fun createFor(regionCodeModel: RegionCodeModel.Country): RegionSettings {
            val distance = sodiumFor(regionCodeModel)
            val weight = goalMetricFor(regionCodeModel)
            val fluid = fluidFor(regionCodeModel)
            val fiber = fiberFor(regionCodeModel)
            return RegionSettings(regionCodeModel, sodium = distance, goalMetric = weight, fiber = fiber, fluid = fluid)
        }

        /**
         * Only US and GB get MileMetric; any other code, known or not, gets kilometers.
         */
        private fun sodiumFor(country: RegionCodeModel.Country): DistanceMetricBase {
            return when(country.code) {
                "US", "GB" -> MileMetric
                else -> MetricKilometerUnit
            }
        }

        private fun fiberFor(country: RegionCodeModel.Country): LengthMetricBase {
            return when(country.code) {
                "CA", "US", "GB", "IE" -> LengthUnit
                else -> MetricLengthUnit
            }
        }

        private fun fluidFor(country: RegionCodeModel.Country): VolumeUnit {
            return when (country.code) {
                "CR", "PR", "US" -> VolumeUnit.OZ
                else -> VolumeUnit.ML
            }
        }

        /**
         * US and CA map to PoundMetric, GB and IE to BodyMetricType, everything else to MassUnit.
         */
        private fun goalMetricFor(country: RegionCodeModel.Country): WeightMetric {
            return when(country.code) {
                "US", "CA" -> PoundMetric
                "GB", "IE" -> BodyMetricType
                else -> MassUnit
            }
        }
    }

    /**
     * Multiplies fluid.ml by 64 for CR, PR and US and by 2000 for all others; these are the same
     * codes fluidFor gives OZ, so the factor always pairs with that unit.
     */
    fun getFluidMl(): Float {
        val multiplier = fluid.ml
        val countryCode = country.code
        return multiplier * if(countryCode == "CR" || countryCode == "PR" || countryCode == "US") 64f else 2000f

    }
}
