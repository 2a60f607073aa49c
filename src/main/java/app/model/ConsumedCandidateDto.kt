/*
 * Holds a food item offered as a consumption candidate, together with its breakdown, serving
 * position, amount and selection flag. The serving at that position is looked up once, when the
 * object is constructed.
 */
package app.model

import app.activity.DomainEntity

class ConsumedCandidateDto(
    val consumableDto: FoodItem,
    val breakdown: MealBreakdown = MealBreakdown.NO_BREAKDOWN,
    val selectedServingPosition: Int = 0,
    val selectedServingAmount: Float,
    val isSelected: Boolean,
) : DomainEntity {

    /**
     * Read only once, from getIngredients() at selectedServingPosition (0 by default). The
     * position must be a valid index into that list, or construction fails.
     */
    val selectedServing = consumableDto
        .getIngredients()
        .get(selectedServingPosition)

    /**
     * Equality covers the five constructor values. selectedServing is left out because it follows
     * from consumableDto and the position, and hashCode mixes the same five values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsumedCandidateDto) return false

        if (consumableDto != other.consumableDto) return false
        if (breakdown != other.breakdown) return false
        if (selectedServingPosition != other.selectedServingPosition) return false
        if (selectedServingAmount.compareTo(other.selectedServingAmount) != 0) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = consumableDto.hashCode()
        result = 31 * result + breakdown.hashCode()
        result = 31 * result + selectedServingPosition
        result = 31 * result + selectedServingAmount.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ConsumedCandidateDto(consumableDto=$consumableDto, breakdown=$breakdown, selectedServingPosition=$selectedServingPosition, selectedServingAmount=$selectedServingAmount, isSelected=$isSelected)"
    }


}
