package app.model

/**
 * This is a raw implementation of "pure" nutrients.
 * All fields unwrapped and are of pure float "number" nature.
 */
data class RawNutrientsDto(
    val calories: Float = 0f,
    val fat: Float = 0f,
    val carbs: Float = 0f,
    val netCarbs: Float = 0f,
    val protein: Float = 0f
)
