/*
 * Each constant carries its millilitre factor plus the texts that label an amount. Multiplying an
 * amount by ml gives millilitres, and dividing millilitres by ml gives the unit back.
 */
package app.water

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The units water is shown in; [ml] is the size of one unit in millilitres (the same factors as
 * app.model.VolumeUnit, which is what gets stored). The order is the order of the unit switches.
 */
enum class WaterUnit(
    val ml: Float,
    @StringRes val labelStringId: Int,
    @PluralsRes val waterInUnitsStringId: Int,
    @StringRes val waterLeftStringId: Int,
    @StringRes val waterConsumedStringId: Int,
) {
    /**
     * The factor 1 makes the millilitre amount the stored amount.
     */
    ML(1f, R.string.water_unit_ml, R.plurals.water_in_ml, R.string.water_left_ml, R.string.water_consumed_ml),
    /**
     * For example, 16 oz × 29.5735 = 473.176 ml.
     */
    OZ(29.5735f, R.string.water_unit_oz, R.plurals.water_in_oz, R.string.water_left_oz, R.string.water_consumed_oz),
    /**
     * This equals 8 oz: 8 × 29.5735 = 236.588.
     */
    CUP(236.588f, R.string.water_unit_cup, R.plurals.water_in_cups, R.string.water_left_cups, R.string.water_consumed_cups),
}
