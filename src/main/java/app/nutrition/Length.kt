/*
 * Holds a height either in centimeters or as feet plus inches, and gives both forms one nullable
 * centimeters value. The imperial form converts lazily through the unit converters, and
 * fromCentimeters goes back through inches, split into whole feet and a remainder.
 */
package app.nutrition

import app.diet.MetricLengthUnit as Centimeter
import app.diet.LengthUnit as Foot
import app.diet.Inch
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * A length, either in centimeters or in feet and inches.
 */
sealed class Length {

  /**
   * This length in centimeters, or null if it is not set.
   */
  abstract val centimeters: Float?

  /**
   * Length in centimeters.
   */
  data class MetricHeight(val cm: Float? = null) : Length() {
    override val centimeters: Float?
      get() = cm
  }

  /**
   * Nulls denote an empty feet or inches value
   */
  data class ImperialHeight(val feet: Float?, val inches: Float?) : Length() {

    override val centimeters: Float? by lazy {
      when {
        // Only when both parts are empty is the height unset; a single missing part counts as
        // zero, so 5 feet with null inches is just five feet in centimeters.
        feet == null && inches == null -> null

        else -> {
          val footToCm = feet?.let {
            Foot.convertTo(it, Centimeter)
          } ?: 0f
          val inchesToCm = inches?.let {
            Inch.convertTo(it, Centimeter)
          } ?: 0f
          footToCm + inchesToCm
        }

      }
    }

    companion object {

      fun fromCentimeters(cm: Float?): ImperialHeight = when (cm) {
        null -> null to null

        else -> {
          // whole feet and the remaining inches
          val feet = Centimeter.run {
            convertTo(cm, Inch)
          }.let {
            // Built from the decimal string, so the division by 12 works on the printed float
            // value.
            BigDecimal(it.toString())
          }.divideAndRemainder(BigDecimal(12f.toString()))
          when (feet) {
            null -> null to null

            else -> {
              val feetNumber = feet[0].toFloat()
              // The remainder is rounded to two significant digits: 71.96 inches gives 5 and
              // 11.96, which rounds to 12 and becomes 6 feet 0 inches below.
              val inchesNumber = feet[1].round(
                MathContext(
                  2,
                  RoundingMode.HALF_EVEN
                )
              ).toFloat()
              when {
                inchesNumber == 12f -> feetNumber + 1 to 0f
                else -> feetNumber to inchesNumber
              }
            }

          }
        }

      }.run {
        ImperialHeight(first, second)
      }

    }
  }

  companion object {

    private val lowCm = MetricHeight(90f)
    private val highCm = MetricHeight(250f)
  }
}
