/*
 * Builds a one-line localized summary of a logged exercise from its calories, its time and, for
 * some exercise kinds, one extra measure. The Factory chooses a subclass by exercise kind and
 * passes it the calorie field, the time field, a shared one-decimal formatter and any extra field.
 * describe() joins the calories text, the time text and the subclass's getDetail() text, putting a
 * separator between two parts only when both are present. Each part appears only when its field is
 * not marked negative and its clamped value, rounded up, is above zero, or when forced is set.
 */
package app.diet

import android.content.res.Resources
import java.text.DecimalFormat
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.ceil
import kotlin.math.roundToInt

sealed class ActivityDescriptionBuilder(
    private val resources: Resources,
    private val caloriesSource: Energy,
    private val timeSource: TimeField,
    private val formatter: DecimalFormat
) {
    companion object Factory {
        /**
         * The "#.#" pattern shows at most one decimal and drops a trailing zero, so 2.0 prints as
         * "2" and 2.5 as "2.5"; every builder the factory makes uses this one instance.
         */
        private val oneDecimalFormat = DecimalFormat("#.#")
        fun create(
            ex: Exercise<*>,
            resources: Resources
        ): ActivityDescriptionBuilder {
            // Each branch returns from create directly. Speed and custom-distance exercises both
            // get DistanceDescriber, but the first takes calories from metricCache and the second
            // from customCalories.
            return when (ex) {
                is SpeedExercise -> {
                    with(ex.session) {
                        return DistanceDescriber(
                            resources, ex.metricCache, time,
                            oneDecimalFormat, distance
                        )
                    }
                }
                is WattsExercise -> {
                    with(ex.session) {
                        return EnergyDescriber(
                            resources, ex.metricCache, time,
                            oneDecimalFormat, energyEffort
                        )
                    }
                }
                is TimeExercise -> {
                    // A time exercise has no extra measure, so its description never has a detail
                    // part.
                    return CaloriesOnlyDescriber(
                        resources, ex.metricCache, ex.session.time,
                        oneDecimalFormat
                    )
                }
                is CustomDistanceExercise -> {
                    with(ex.session) {
                        return DistanceDescriber(
                            resources, customCalories, time,
                            oneDecimalFormat, customDistance
                        )
                    }
                }
                is UnclassifiedExercise -> {
                    with(ex.session) {
                        return UnclassifiedDescriber(
                            resources, customCalories, time,
                            oneDecimalFormat, unclassified
                        )
                    }
                }
            }
        }
    }

    /**
     * Subclasses read this through isForced() so their detail part follows the same override. When
     * it is true, each part is included even if its value is zero or negative.
     */
    private var forced = false

    protected fun getResources(): Resources = resources
    protected fun isForced(): Boolean = forced
    protected fun getFormatter(): DecimalFormat = formatter
    /**
     * Taking the ceiling first makes any positive fraction count as at least 1, so 0.2 gives 1 and
     * 2.1 gives 3. roundToInt throws on NaN, which is why the gates clamp the value before calling
     * this.
     */
    fun roundUpToInt(value: Float): Int = ceil(value).roundToInt()
    /**
     * Turns NaN and negative values into 0, so they fail the "> 0" gates instead of throwing.
     */
    fun clampNonNegative(value: Float): Float = if (value.isNaN() || value < 0f) 0f else value
    fun describe(): String {
        val message = StringBuilder()
        // The detail is fetched first because both separator decisions depend on whether it is
        // empty.
        val numberMessage = getDetail()

        val describeCustomActivity: Boolean =
            forced || (!caloriesSource.isNegative && roundUpToInt(
                clampNonNegative(caloriesSource.lastInputValue)
            ) > 0)

        val describeTime: Boolean =
            forced || (!timeSource.isNegative && roundUpToInt(
                clampNonNegative(timeSource.lastInputValue)
            ) > 0)

        if (describeCustomActivity) {
            message.append(describeCustomActivity())
        }
        // A dash follows the calories text whenever anything comes after it. With calories 120,
        // time 0 and a distance detail, the result is calories, dash, distance, with no slash.
        if (describeCustomActivity && (describeTime || numberMessage.isNotEmpty())) {
            message.append(resources.getString(R.string.dash))
        }
        if (describeTime) {
            message.append(describeTime())
        }
        // The slash only sits between time and detail. If time is absent, the detail follows the
        // dash directly, and with only time present nothing trails it.
        if (describeTime && numberMessage.isNotEmpty()) {
            message.append(resources.getString(R.string.forward_slash))
        }
        message.append(numberMessage)
        return message.toString()
    }

    /**
     * The default empty detail adds no text and, through the isNotEmpty checks, no trailing
     * separator.
     */
    protected open fun getDetail(): String = ""

    /**
     * The gate rounds up but this text rounds to the nearest whole number, so a value of 0.3
     * passes the gate and is printed as 0.
     */
    private fun describeCustomActivity(): String {
        return resources.getString(
            R.string.activity_description_custom,
            clampNonNegative(caloriesSource.lastInputValue).roundToInt()
        )
    }

    /**
     * The plural form is chosen by the rounded-up count while the shown number keeps one decimal,
     * so 1.5 minutes selects the form for 2 and prints "1.5".
     */
    private fun describeTime(): String {
        return resources.getQuantityString(
            R.plurals.minute_main, roundUpToInt(timeSource.lastInputValue),
            formatter.format(timeSource.lastInputValue)
        )
    }

    /**
     * The detail is the distance, worded in miles or kilometres according to the field's current
     * metric.
     */
    private class DistanceDescriber(
        resources: Resources,
        caloriesSource: Energy,
        timeSource: TimeField,
        formatter: DecimalFormat,
        private val distanceSource: WeightField
    ) :
        ActivityDescriptionBuilder(
            resources, caloriesSource,
            timeSource, formatter
        ) {
        override fun getDetail(): String {
            val describeMileage: Boolean = isForced() ||
                    (!distanceSource.isNegative &&
                            roundUpToInt(
                                clampNonNegative(distanceSource.lastInputValue)
                            ) > 0)

            if (!describeMileage) {
                return super.getDetail()
            }
            return describeDistance()
        }

        private fun describeDistance(): String {
            // The when has to cover every metric type the field can hold. Here those are
            // MileMetric and KilometerUnit.
            val pluralResource: Int = when (distanceSource.currentMetric) {
                is MileMetric -> R.plurals.mile_formated
                is KilometerUnit -> R.plurals.km
            }
            return getResources().getQuantityString(
                pluralResource,
                roundUpToInt(distanceSource.lastInputValue),
                getFormatter().format(distanceSource.lastInputValue)
            )
        }
    }

    /**
     * The detail is the effort in watts, read from the HeightField passed in as energySource.
     */
    private class EnergyDescriber(
        resources: Resources,
        caloriesSource: Energy,
        timeSource: TimeField,
        formatter: DecimalFormat,
        private val energySource: HeightField
    ) :
        ActivityDescriptionBuilder(
            resources, caloriesSource,
            timeSource, formatter
        ) {
        override fun getDetail(): String {
            val describeEnergy: Boolean = isForced() || (!energySource.isNegative &&
                    roundUpToInt(
                        clampNonNegative(energySource.lastInputValue)
                    ) > 0)

            if (!describeEnergy) {
                return super.getDetail()
            }
            return describeEnergy()
        }

        private fun describeEnergy(): String {
            return getResources().getQuantityString(
                R.plurals.watt,
                roundUpToInt(energySource.lastInputValue),
                getFormatter().format(energySource.lastInputValue)
            )
        }
    }

    /**
     * Overrides nothing, so getDetail stays empty and the text holds at most calories and time.
     */
    private class CaloriesOnlyDescriber(
        resources: Resources,
        caloriesSource: Energy,
        timeSource: TimeField,
        formatter: DecimalFormat
    ) : ActivityDescriptionBuilder(
        resources,
        caloriesSource, timeSource, formatter
    )

    /**
     * The detail is a count, worded with the times_plural plural resource.
     */
    private class UnclassifiedDescriber(
        resources: Resources,
        caloriesSource: Energy,
        timeSource: TimeField, formatter: DecimalFormat,
        private val unclassifiedSource: DistanceField
    ) : ActivityDescriptionBuilder(
        resources, caloriesSource,
        timeSource, formatter
    ) {
        override fun getDetail(): String {
            val describeUseDefined: Boolean = isForced() || (!unclassifiedSource.isNegative &&
                    roundUpToInt(
                        clampNonNegative(unclassifiedSource.lastInputValue)
                    ) > 0)

            if (!describeUseDefined) {
                return super.getDetail()
            }
            return describeUnclassified()
        }

        private fun describeUnclassified(): String {
            return getResources().getQuantityString(
                R.plurals.times_plural,
                roundUpToInt(unclassifiedSource.lastInputValue),
                getFormatter().format(unclassifiedSource.lastInputValue)
            )
        }
    }
}
