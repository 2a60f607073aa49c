package wellness.glucose

/**
 * The inputs that change the glucose sheet's state; the user events among them are also
 * [BaseIngredient]s.
 */
sealed interface StateChangeEvent
