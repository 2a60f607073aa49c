/*
 * Extension helpers that count logged items, with a food counting as one and a recipe as its
 * number of ingredients, plus a check that some group holds eatables.
 */
package app.food

import app.diet.ConsumedModel
import app.diet.FoodModel
import app.diet.RecipeModel
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import post.EatableGroup

/**
 * For example, one food plus a recipe of three ingredients gives 4, and an empty list gives 0.
 */
fun List<ConsumedModel>.countItems(): Int = sumOf { it ->
    when (val item = it.consumable) {
        is FoodModel -> 1
        is RecipeModel -> item.ingridients.size
    }
}

fun Map<*, Entry>.countMapItems(): Int = values.sumOf { entry ->
    when (val it = entry) {
        is Food -> 1
        is Recipe -> it.ingredients.size
    }
}

/**
 * Returns false for an empty list.
 */
fun List<EatableGroup>.hasNonEmpty(): Boolean =
    any { it.eatables.isNotEmpty() }
