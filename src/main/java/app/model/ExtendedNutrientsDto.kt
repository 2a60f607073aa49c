package app.model

/**
 * Pairs the base nutrients with net carbohydrate calories.
 */
internal data class ExtendedNutrientsDto(
    val base: NutrientsDto,
    val carbohydrateNet: CarbohydrateDto,
) {
    companion object {
        /**
         * Zero value: empty base and 0 kcal net carbs.
         */
        val EMPTY =
            ExtendedNutrientsDto(
                base = NutrientsDto.EMPTY,
                carbohydrateNet = CarbohydrateDto(0f)
            )
    }
}
