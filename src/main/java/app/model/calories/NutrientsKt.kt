package app.model.calories

import app.goals2.Bounds
import app.model.ExtendedNutrientsDto
import app.model.NutrientsDto

/**
 * Each nutrient is clamped by its own range from bounds, so the mapping of ranges to fields
 * matters.
 */
fun Nutrients.coerceIn(bounds: Bounds): Nutrients =
    copy(
        calories = calories.coerceIn(bounds.upperRange),
        carbohydrate = carbohydrate.coerceIn(bounds.lowerRange),
        fat = fat.coerceIn(bounds.offsetRange),
        protein = protein.coerceIn(bounds.limitRange),
    )

/**
 * The DTO floats are read as kilocalories, not grams, with no conversion.
 */
fun NutrientsDto.toNutrients(): Nutrients =
    Nutrients(
        calories = calories.toCalories(),
        carbohydrate = carbohydrate.toCarbohydrate(),
        fat = fat.toFat(),
        protein = protein.toProtein(),
    )

/**
 * Builds the base nutrients directly from the DTO fields and keeps carbohydrateNet separate.
 */
fun ExtendedNutrientsDto.toExtendedNutrients(): ExtendedNutrients =
    ExtendedNutrients(
        base = Nutrients(
            calories = base.calories.toCalories(),
            carbohydrate = base.carbohydrate.toCarbohydrate(),
            fat = base.fat.toFat(),
            protein = base.protein.toProtein(),
        ),
        carbohydrateNet = carbohydrateNet.toCarbohydrate(),
    )
