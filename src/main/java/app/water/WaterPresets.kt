/*
 * Fixed one-tap portions for the water card, one list per unit. Each list is ordered small,
 * medium, large. The three sizes reuse the same three icons in the same order, so the first entry
 * of every list shows the glass.
 */
package app.water

import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * The portions the water card offers for one tap, per unit, each with the icon shown for it.
 */
object WaterPresets {
    /**
     * Millilitre portions are the plain amounts: 250, 500 and 1000 ml.
     */
    val ml: List<Pair<WaterPortion, Int>> = listOf(
        WaterPortion(WaterUnit.ML, 250f) to R.drawable.ic_water_glass,
        WaterPortion(WaterUnit.ML, 500f) to R.drawable.ic_water_bottle,
        WaterPortion(WaterUnit.ML, 1000f) to R.drawable.ic_water_jug,
    )
    /**
     * With 29.5735 ml per ounce, 8, 16 and 32 oz come to about 236.6, 473.2 and 946.4 ml.
     */
    val oz: List<Pair<WaterPortion, Int>> = listOf(
        WaterPortion(WaterUnit.OZ, 8f) to R.drawable.ic_water_glass,
        WaterPortion(WaterUnit.OZ, 16f) to R.drawable.ic_water_bottle,
        WaterPortion(WaterUnit.OZ, 32f) to R.drawable.ic_water_jug,
    )
    /**
     * One cup is 236.588 ml, so 1, 2 and 4 cups equal the ounce portions, 8, 16 and 32 oz.
     */
    val cup: List<Pair<WaterPortion, Int>> = listOf(
        WaterPortion(WaterUnit.CUP, 1f) to R.drawable.ic_water_glass,
        WaterPortion(WaterUnit.CUP, 2f) to R.drawable.ic_water_bottle,
        WaterPortion(WaterUnit.CUP, 4f) to R.drawable.ic_water_jug,
    )
}
