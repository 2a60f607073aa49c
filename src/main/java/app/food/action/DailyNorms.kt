package app.food.action

/**
 * The daily reference values that a serving's nutrients are read against in the food details
 * tables; the holders ([FoodDetailsHolder], [NutrientViews], [PercentViews]) hand it along with the
 * nutrients and the day's goals.
 */
class DailyNorms
