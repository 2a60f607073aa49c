/*
 * Turns transfer objects into nutrient models and clamps a Nutrients value against goal bounds.
 * Each transfer float is wrapped unchanged in its value type through the matching to-helper, with
 * no gram conversion.
 */
package app.model.calories

import app.goals2.Bounds
import app.model.ExtendedNutrientsDto
import app.model.NutrientsDto

/**
 * Each field is clamped to the range returned by a different Bounds getter; Float.coerceIn throws
 * IllegalArgumentException when that range is empty.
 */
fun Nutrients.coerceIn(bounds: Bounds): Nutrients =
    copy(
        calories = calories.coerceIn(bounds.getUpperRange()),
        carbohydrate = carbohydrate.coerceIn(bounds.getLowerRange()),
        fat = fat.coerceIn(bounds.getOffsetRange()),
        protein = protein.coerceIn(bounds.getLimitRange()),
    )

fun NutrientsDto.toNutrients(): Nutrients =
    Nutrients(
        calories = calories.toCalories(),
        carbohydrate = carbohydrate.toCarbohydrate(),
        fat = fat.toFat(),
        protein = protein.toProtein(),
    )

fun ExtendedNutrientsDto.toExtendedNutrients(): ExtendedNutrients =
    ExtendedNutrients(
        base = Nutrients(
            calories = nutrients.calories.toCalories(),
            carbohydrate = nutrients.carbohydrate.toCarbohydrate(),
            fat = nutrients.fat.toFat(),
            protein = nutrients.protein.toProtein(),
        ),
        carbohydrateNet = carbohydrateNet.toCarbohydrate(),
    )
