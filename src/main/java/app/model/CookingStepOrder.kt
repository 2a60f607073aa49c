/*
 * Orders cooking steps by ascending orderNumber; RecipeDto sorts with it before conversion.
 */
package app.model

class CookingStepOrder : Comparator<CookingStepDto> {
    override fun compare(first: CookingStepDto, second: CookingStepDto): Int {
        return compareValues(first.orderNumber, second.orderNumber)
    }

}
