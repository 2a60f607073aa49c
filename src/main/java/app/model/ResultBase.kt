/*
 * Sealed base pairing a FoodItem with serving amount, position and mutable archived flag.
 */
package app.model

sealed class ResultBase {
    abstract val id: Long?
    abstract val consumable: FoodItem
    abstract val servingAmount: Float
    abstract val currentServingPosition: Int
    abstract var isArchived: Boolean
}
