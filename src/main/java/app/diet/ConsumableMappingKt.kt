/*
 * Maps any consumable to a catalog Entry by dispatching on its concrete variant.
 */
package app.diet

import app.nutrition.Entry

fun Consumable.toCatalogItem(): Entry = when (this) {
    is FoodModel -> toPresentation()
    is RecipeModel -> toEntity()
}
