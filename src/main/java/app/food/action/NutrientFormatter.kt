/*
 * Writes a nutrient amount into a TextView as the value with two decimals, a space, and a unit
 * string resource: grams, international units, micrograms or milligrams. Each public setter
 * forwards to one private formatter, and each formatter builds the text from the TextView's own
 * context.
 */
package app.food.action

import android.widget.TextView

import app.helpers.formatTwoDecimals

import keto.droid.zenrovel.com.ketodiettracker.R

object NutrientFormatter {

    /**
     * Takes a value already in grams; nothing is scaled here. The other three setters behave the
     * same for their own unit.
     */
    fun setGrams(
        textView: TextView,
        nutrient: Float
    ) {
        formatGrams(textView, nutrient)
    }

    fun setInternationalUnits(
        textView: TextView,
        nutrient: Float
    ) {
        formatInternationalUnits(textView, nutrient)
    }

    fun setMicrograms(
        textView: TextView,
        nutrient: Float
    ) {
        formatMicrograms(textView, nutrient)
    }

    fun setMilligrams(
        textView: TextView,
        nutrient: Float
    ) {
        formatMilligrams(textView, nutrient)
    }

    private fun formatGrams(
        textView: TextView,
        nutrient: Float
    ) {
        // Every formatter builds its text in the same order: number, space, unit.
        textView.text = buildString {
            append(nutrient.formatTwoDecimals())
            append(' ')
            append(textView.context.getString(R.string.g))
        }
    }

    private fun formatInternationalUnits(
        textView: TextView,
        nutrient: Float
    ) {
        textView.text = buildString {
            append(nutrient.formatTwoDecimals())
            append(' ')
            append(textView.context.getString(R.string.IU))
        }
    }

    private fun formatMicrograms(
        textView: TextView,
        nutrient: Float
    ) {
        textView.text = buildString {
            append(nutrient.formatTwoDecimals())
            append(' ')
            append(textView.context.getString(R.string.mcg))
        }
    }

    private fun formatMilligrams(
        textView: TextView,
        nutrient: Float
    ) {
        textView.text = buildString {
            append(nutrient.formatTwoDecimals())
            append(' ')
            append(textView.context.getString(R.string.w_mg))
        }
    }
}
