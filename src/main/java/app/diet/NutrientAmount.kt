/*
 * Pairs a float amount with the nutrient it measures. Being sealed lets a when over the five kinds
 * be exhaustive, and the data classes compare by kind and value.
 */
package app.diet

sealed class NutrientAmount {
    abstract val value: Float

    data class Carbs(override val value: Float) :
        NutrientAmount()

    data class Protein(override val value: Float) :
        NutrientAmount()

    data class Calories(override val value: Float) :
        NutrientAmount()

    data class Fat(override val value: Float) :
        NutrientAmount()

    data class NetCarbs(override val value: Float) :
        NutrientAmount()
}
