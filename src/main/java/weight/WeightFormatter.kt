/*
 * Turns weights into display pieces for three metrics: unit labels, delimiters, digit limits,
 * input bounds, and splits into whole and fractional parts. The companion maps the unit enum and
 * WeightUnits values onto the three WeightMetric objects, and it derives bounds from fixed
 * MassUnit figures. Each instance reads its strings through Resources and a ResourceUnitLabels
 * that it owns. formatWeight expects values that are already converted, while splitWeight takes a
 * MassUnit weight and does the conversion itself.
 */
package weight

import android.content.res.Resources
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import app.diet.WeightUnit
import app.helpers.formatIntegerDigits
import app.nutrition.WeightUnits
import app.nutrition.WeightUnits.KgUnits
import app.nutrition.WeightUnits.LbsUnits
import app.nutrition.WeightUnits.StLbsUnits
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import keto.droid.zenrovel.com.ketodiettracker.R

class WeightFormatter(private val resources: Resources) {

    companion object {

        /**
         * The when is exhaustive, so adding a WeightUnit constant without a branch here stops
         * compilation.
         */
        fun fromUnits(weightUnits: WeightUnit): WeightMetric = when (weightUnits) {
            WeightUnit.KG -> MassUnit
            WeightUnit.LBS -> PoundMetric
            WeightUnit.ST -> BodyMetricType
        }

        /**
         * The bounds are 260 and 30 in MassUnit terms, converted into the requested metric.
         */
        fun getMaxWeight(weightMetric: WeightMetric) =
            MassUnit.convertTo(260f, weightMetric)

        fun getMinWeight(weightMetric: WeightMetric) =
            MassUnit.convertTo(30f, weightMetric)

        fun WeightUnits.toWeightMetric(): WeightMetric = when (this) {
            is KgUnits -> MassUnit
            is LbsUnits -> PoundMetric
            is StLbsUnits -> BodyMetricType
        }
    }

    private val unitLabels = ResourceUnitLabels(resources)

    private val dateFormat = SimpleDateFormat(
        resources.getString(R.string.date_format_full_month_day),
        Locale.getDefault()
    )

    /**
     * Writes the value, a space and the unit label. StLbsUnits writes two such pairs, so 10 stones
     * and 5 pounds become 10, the st label, 5 and the lbs label, all space-separated.
     */
    fun formatWeight(
        convertedWeight:  WeightUnits
    ) = buildString {
        when (convertedWeight) {
            is KgUnits -> {
                append(convertedWeight.kg?.formatIntegerDigits())
                append(" ")
                append(MassUnit.unitLabel())
            }
            is LbsUnits -> {
                append(convertedWeight.lbs?.formatIntegerDigits())
                append(" ")
                append(PoundMetric.unitLabel())
            }
            is StLbsUnits -> {
                append(convertedWeight.st?.formatIntegerDigits())
                append(" ")
                append(BodyMetricType.unitLabel())
                append(" ")
                append(convertedWeight.lbs?.formatIntegerDigits())
                append(" ")
                append(PoundMetric.unitLabel())
            }
        }
    }

    /**
     * Kg and lbs use the decimal-point string, while stones use the st label as the separator.
     */
    fun getDelimiter(weightMetric: WeightMetric) = when (weightMetric) {
        MassUnit -> resources.getString(R.string.delimeter_point)
        PoundMetric -> resources.getString(R.string.delimeter_point)
        BodyMetricType -> resources.getString(R.string.st)
    }

    /**
     * Stones get the larger character cap.
     */
    fun getMaxDigits(weightMetric: WeightMetric) = when (weightMetric) {
        MassUnit -> 9
        PoundMetric -> 9
        BodyMetricType -> 13
    }

    /**
     * BodyMetricType resolves to the lbs string here, whereas ResourceUnitLabels gives it st.
     */
    fun getUnitName(weightMetric: WeightMetric): String = when (weightMetric) {
        MassUnit -> resources.getString(R.string.weight_kg)
        PoundMetric -> resources.getString(R.string.lbs)
        BodyMetricType -> resources.getString(R.string.lbs)
    }

    /**
     * This is a member extension, so it is callable only with this formatter in scope.
     */
    fun WeightMetric.unitLabel(): String = unitLabels.getLabel(this)

    /**
     * Splits a MassUnit weight into a whole part and a remainder in the target metric. The
     * remainder is rounded to two significant digits and carried into the whole part when it
     * rounds up to a full unit.
     */
    fun splitWeight(weight: Float,  metric: WeightMetric): Pair<Float, Float> {

        return if(metric == BodyMetricType) {
            // Going through toString gives BigDecimal the Float's short decimal text rather than
            // its binary value. Dividing the pounds by 14 then yields whole stones and leftover
            // pounds.
            val (left, right) =
                MassUnit.convertTo(weight, PoundMetric).toString().toBigDecimal()
                    .divideAndRemainder(
                        14f.toString().toBigDecimal()
                    )
            val leftF = left.toFloat()
            // This rounds to two significant digits, not two decimal places: 13.99 becomes 14, and
            // 0.456 becomes 0.46.
            val rightF = right.round(MathContext(2, RoundingMode.HALF_EVEN)).toFloat()

            // 153.99 lbs gives 10 remainder 13.99, which rounds to 14 and is returned as 11 to 0.
            if (rightF == 14f) {
                leftF + 1f to 0f
            } else {
                leftF to rightF
            }
        } else {
            val (left, right) =
                MassUnit.convertTo(weight, metric).toString().toBigDecimal()
                    .divideAndRemainder(
                        BigDecimal.ONE
                    )
            val leftF = left.toFloat()
            val rightF = right.round(MathContext(2, RoundingMode.HALF_EVEN)).toFloat()
            // 70.996 splits into 70 and 0.996, which rounds to 1.0, so the result is 71 to 0.
            if (rightF == 1f) {
                leftF + 1f to 0f
            } else {
                leftF to rightF
            }
        }
    }
}
