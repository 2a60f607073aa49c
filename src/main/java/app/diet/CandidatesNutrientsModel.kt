/*
 * Holds a food candidate's nutrient totals, each defaulting to zero. toNutrientsModel passes
 * calories, fat, carbs, protein and net carbs on but leaves out fiber and sugar alcohol.
 */
package app.diet

import app.model.RawNutrientsDto

data class CandidatesNutrientsModel(
    val calories: Float = 0f,
    val carbs: Float = 0f,
    val netCarbs: Float = 0f,
    val fat: Float = 0f,
    val protein: Float = 0f,
    val fiber: Float = 0f,
    val sugarAlcohol: Float = 0f,
) {
    internal fun toNutrientsModel(): RawNutrientsDto {
        return RawNutrientsDto(
            calories = calories,
            fat = fat,
            carbs = carbs,
            protein = protein,
            netCarbs = netCarbs
        )
    }

}
