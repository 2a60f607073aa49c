package app.nutrition

import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.BodyMetricType as StoneMetric
import java.math.RoundingMode

/**
 * Each subclass holds the value in its own unit and derives kg from it.
 */
sealed class WeightUnits {
    /** The weight expressed in kilograms */
    abstract val kg: Float?

    /** The same kilograms, under the name the calculator and weight sheets read. */
    val kgValue: Float? get() = kg

    data class KgUnits(override val kg: Float? = null) : WeightUnits()

    data class LbsUnits(val lbs: Float?) : WeightUnits() {
        // Computed on first read and then reused; a null lbs gives a null kg.
        override val kg: Float? by lazy {
            lbs?.let { PoundMetric.convertTo(it, MassUnit) }
        }

        companion object factory {
            fun fromKg(kg: Float?): LbsUnits {
                // The kilograms are stored converted to pounds.
                return LbsUnits(lbs = kg?.let {
                    MassUnit.convertTo(it, PoundMetric)
                })
            }
        }
    }

    data class StLbsUnits(val st: Float?, val lbs: Float?) : WeightUnits() {
        override val kg: Float? by lazy {
            // Null only when both parts are null; a single missing part counts as zero, so
            // StLbsUnits(2F, null) is just 2 stones.
            if (st == null && lbs == null) null
            else StoneMetric.convertTo(st ?: 0F, MassUnit) +
                    PoundMetric.convertTo(lbs ?: 0F, MassUnit)
        }

        companion object factory {
            /**
             * A null kg gives both st and lbs null.
             */
            fun fromKg(kg: Float?): StLbsUnits {
                // Whole stones and the remaining pounds, the remainder rounded to two digits
                val conversion = kg?.let {
                    MassUnit
                        .convertTo(it, PoundMetric)
                }?.toBigDecimal()
                    ?.divideAndRemainder(14F.toBigDecimal())
                    ?.let {
                        // MathContext(2) keeps two significant digits, not two decimals: a
                        // remainder of 13.96 becomes 14 and 10.5 becomes 10 under HALF_EVEN.
                        it[0].toFloat() to it[1]
                            .round(java.math.MathContext(2, RoundingMode.HALF_EVEN))
                            .toFloat()
                    }

                // A remainder rounded up to 14 lbs carries over into one more stone
                val stLbs = conversion?.let { (st, lbs) ->
                    if (lbs == 14F) st + 1F to 0F
                    else st to lbs
                }

                // For example, 167.96 lbs is 11 st with 13.96 left over, which rounds to 14 and is
                // stored as 12 st 0 lbs.
                return StLbsUnits(st = stLbs?.first, lbs = stLbs?.second)
            }
        }
    }

    /**
     * Gets a weight of about 30 kg expressed in this same unit
     */
    fun toLbs(): WeightUnits =
        when (this) {
            is KgUnits -> KgUnits(kg = 30F)
            is LbsUnits -> LbsUnits(lbs = 67F)
            is StLbsUnits -> StLbsUnits(st=4F, lbs=11F)
        }

    /**
     * Gets a weight of about 260 kg expressed in this same unit
     */
    fun toKg(): WeightUnits =
        when (this) {
            is KgUnits -> KgUnits(kg = 260F)
            is LbsUnits -> LbsUnits(lbs = 573F)
            is StLbsUnits -> StLbsUnits(st=40F, lbs=13F)
        }
}
