/*
 * Wraps a list of food items under the quickFoods property.
 */
package app.usecase

import app.model.FoodItem

class QuickFoodsList(val quickFoods: List<FoodItem>)
