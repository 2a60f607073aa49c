/*
 * Holds an immutable snapshot of weight, fat and date inputs and derives display values from it.
 * weightChange computes the kilogram difference between the previous and current weigh-ins.
 * ratePerDay and weightChangeValue build on it and convert to the chosen unit last.
 */
package app.weight2

import app.data.repository.DateRepository
import com.soywiz.klock.Date as KDate
import time.DayDate as DateHelper
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import app.nutrition.FatPercent
import app.nutrition.Gender
import app.nutrition.WeightModel
import app.nutrition.WeightUnits
import kotlin.math.abs
import kotlin.math.absoluteValue

data class WeightState(
    // Weight Blocks
    val previousWeight: WeightModel? = null,
    val currentWeight: WeightModel? = null,
    // Weight Display Metrics
    val weightMetric: WeightMetric = MassUnit,
    // Fat Blocks
    val currentFat: FatPercent? = null,
    val gender: Gender? = null,
    // Date Stuff
    val selectedDay: DateHelper? = null,
    val isToday: Boolean = false,
    val showRemindFatUpdate: Boolean? = null,
    val startDietDay: DateHelper? = null,

) {
    /**
     * Computed once, on first read, for each instance; a copy with new fields recomputes it.
     */
    val ratePerDay: WeightUnits by lazy {
        // Whole days between the two weigh-in dates, using day starts so the time of day is
        // ignored, made positive and truncated. It is 0 if either weight is missing.
        val days = if (currentWeight != null && previousWeight != null) abs(
            (
                (
                    KDate(currentWeight.date).dateTimeDayStart -
                    KDate(previousWeight.date).dateTimeDayStart
                ).days
            )
        ).toInt()
        else 0
        // Zero days gives 0 instead of dividing by zero. For example, a 2 kg change over 4 days
        // gives 0.5 kg per day before unit conversion.
        val displayWeightChange =
            if (days == 0) 0F else abs(weightChange) / days
        when (weightMetric) {
            MassUnit -> WeightUnits.KgUnits(displayWeightChange)
            PoundMetric ->
                WeightUnits.LbsUnits.factory.fromKg(displayWeightChange)

            BodyMetricType ->
                WeightUnits.StLbsUnits.factory.fromKg(displayWeightChange)
        }
    }

    // True when the selected day lies after today.
    val isBeforeStartDay: Boolean =
        selectedDay != null && DateRepository.Defaults.defaultDay()
            .compareTo(selectedDay.dayNumber) < 0

    /**
     * The kilogram input is null when there is no current weight.
     */
    val currentWeightValue: WeightUnits
        get() =
            when (weightMetric) {
                MassUnit -> WeightUnits.KgUnits(currentWeight?.weightKg)
                PoundMetric ->
                    WeightUnits.LbsUnits.factory.fromKg(
                        currentWeight?.weightKg
                    )

                BodyMetricType -> WeightUnits.StLbsUnits.factory
                    .fromKg(currentWeight?.weightKg)
            }

    /**
     * Only the size of the change is kept, so a gain and a loss of equal size give the same value.
     */
    val weightChangeValue: WeightUnits
        get() = when (weightMetric) {
            MassUnit -> WeightUnits.KgUnits(weightChange.absoluteValue)
            PoundMetric ->
                WeightUnits.LbsUnits.factory.fromKg(
                    weightChange.absoluteValue
                )

            BodyMetricType -> WeightUnits.StLbsUnits.factory
                .fromKg(weightChange.absoluteValue)
        }

    /**
     * Current minus previous kilograms, so a positive value means a gain. It is forced to 0 when
     * either weight is missing or the selected day precedes the diet start day.
     */
    val weightChange: Float
        get() =
            if (currentWeight == null || previousWeight == null ||
                isSelectedBeforeStart()
            ) 0F
            else {
                val change = currentWeight.weightKg - previousWeight.weightKg
                change
            }

    private
    /**
     * True only when both days are set and the selected day number is strictly below the start day
     * number.
     */
    fun isSelectedBeforeStart(): Boolean =
        selectedDay != null && startDietDay != null &&
                0 > selectedDay.dayNumber.compareTo(startDietDay.dayNumber)
}
