/*
 * Holds calories and three macronutrients, with hand-written equality, hashing and text that route
 * each field through its own helper object, plus one shared all-zero instance.
 */
package app.model

class NutrientsDto(
    val calories: Float,
    val carbohydrate: Float,
    val fat: Float,
    val protein: Float,
) {
    companion object {

        /**
         * Built once when the companion initialises; every read of empty returns this same
         * instance.
         */
        private val EMPTY = NutrientsDto(
            calories = CaloriesDto.wrap(0F),
            carbohydrate = CarbohydrateDtoUtils.identity(0F),
            fat = FatDtoUtils .identity(0F),
            protein = ProteinDtoUtils.identity(0F)
        )

        val empty: NutrientsDto
            get() = EMPTY
    }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NutrientsDto) return false
        run {
            if (!CaloriesDto.areEqual(
                    calories,
                    other.calories
                )
            ) return false
        }
        run {
            if (!CarbohydrateDtoUtils.floatsEqual(
                    carbohydrate,
                    other.carbohydrate
                )
            ) return false
        }
        run {
            if (!FatDtoUtils.floatsEqual(
                    fat,
                    other.fat
                )
            ) return false
        }
        run {
            if (!ProteinDtoUtils.floatsEqual(
                    protein,
                    other.protein
                )
            ) return false
        }
        return true
    }

    @Override
    override fun hashCode(): Int {
        // Starts from the calories hash and folds in each other field with the usual
        // multiply-by-31 step; two equal objects get equal hashes only while each helper's hash
        // agrees with its equality test.
        var __result: Int
        __result = CaloriesDto.hashOf(calories).toInt()
        __result = 31 * __result + CarbohydrateDtoUtils.floatBits(carbohydrate)
        __result = 31 * __result + FatDtoUtils.floatBits(fat)
        __result = 31 * __result + ProteinDtoUtils.floatBits(protein)
        return __result
    }

    @Override
    override fun toString(): String {
        // Each field's text comes from its helper's describe, so the shown form follows those
        // helpers rather than plain float formatting.
        return "NutrientsDto(" +
                "calories=" + CaloriesDto.describe(calories) +
                ", carbohydrate=" + CarbohydrateDtoUtils.describe(carbohydrate) +
                ", fat=" + FatDtoUtils.describe(fat) +
                ", protein=" + ProteinDtoUtils.describe(protein) +
                ')'
    }
}
