/*
 * Supplies the unit choices for each kind of metric and turns a metric into display text from
 * string resources. Every *Options method returns a fixed list and ignores its argument, and
 * labelFor has a string for every unit those lists contain. shortLabelFor covers only
 * MinuteMetric, KilometerUnit and MileMetric, and throws IllegalArgumentException for anything
 * else.
 */
package app.tracker

import android.content.res.Resources
import app.diet.CountMetricBase
import app.diet.DistanceMetricBase
import app.diet.EnergyMetric
import app.diet.EnergyUnit
import app.diet.HeightMetricBase
import app.diet.IdentityUnit
import app.diet.KilometerUnit
import app.diet.MileMetric
import app.diet.Metric
import app.diet.MinuteMetric
import app.diet.MinuteUnit
import app.diet.MinutesUnit
import app.diet.TimeMetricBase
import keto.droid.zenrovel.com.ketodiettracker.R

class MetricLabelProvider constructor(private val resources: Resources) {

    fun distanceOptions(metric: DistanceMetricBase): List<DistanceMetricBase> {
        return listOf(KilometerUnit, MileMetric)
    }

    fun wattOptions(metric: HeightMetricBase): List<Metric<*>> {
        return listOf(IdentityUnit)
    }

    fun calorieOptions(metric: EnergyMetric): List<Metric<*>> {
        return listOf(EnergyUnit)
    }

    fun minuteOptions(metric: TimeMetricBase): List<Metric<*>> {
        return listOf(MinutesUnit)
    }

    fun timeOptions(metric: CountMetricBase): List<Metric<*>> {
        return listOf(MinuteMetric)
    }

    fun labelFor(ex: Metric<*>): String {
        // The first matching is-check wins. MinuteUnit, which no options method returns, maps to
        // the hours string, and any unlisted type throws.
        return when (ex) {
            is MinuteUnit -> resources.getString(R.string.hours)
            is MinutesUnit -> resources.getString(R.string.minutes)
            is KilometerUnit -> resources.getString(R.string.kms)
            is MileMetric -> resources.getString(R.string.miles)
            is IdentityUnit -> resources.getString(R.string.watts)
            is MinuteMetric -> resources.getString(R.string.times)
            is EnergyUnit -> resources.getString(R.string.calories)
            else -> throw IllegalArgumentException("Unwanted metric ${ex::class.java.name}")
        }
    }

    fun shortLabelFor(ex: Metric<*>): String {
        // KilometerUnit gets the kilometers string here but the kms string in labelFor.
        return when (ex) {
            is MinuteMetric -> resources.getString(R.string.times)
            is KilometerUnit -> resources.getString(R.string.kilometers)
            is MileMetric -> resources.getString(R.string.miles)
            else -> throw IllegalArgumentException("Unwanted metric ${ex::class.java.name}")
        }
    }
}
