/*
 * Holds a nutrient set plus a net-carbohydrate float, with an EMPTY default whose net carbohydrate
 * is 0.
 */
package app.model

data class ExtendedNutrientsDto(
    val nutrients: NutrientsDto,
    val carbohydrateNet: Float,
) {
    companion object {
        val EMPTY =
            ExtendedNutrientsDto(
                nutrients = NutrientsDto.empty,
                carbohydrateNet = CarbohydrateDtoUtils.identity(0f)
            )
    }
}
