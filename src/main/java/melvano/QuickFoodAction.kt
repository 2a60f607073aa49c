/*
 * Declares the actions the quick-food dialog sends to its view model, all of them also PlanOption
 * values. SetNutrients carries only the nutrient whose field changed, and the others stay null so
 * they are left as they are.
 */
package melvano

/**
 * Editor actions; nulls in SetNutrients mean leave that nutrient as it is.
 */
sealed interface QuickFoodAction: PlanOption {
    object Dismiss: QuickFoodAction
    class SetCount(val count: Int): QuickFoodAction
    class SetQuantity(val quantity: FloatValue): QuickFoodAction
    object Save: QuickFoodAction
    class SetName(val name: String): QuickFoodAction
    class SetNutrients(val carbs: FloatValue? = null, val fat: FloatValue? = null, val protein: FloatValue? = null, val calories: FloatValue? = null): QuickFoodAction
    class SetIndex(val index: Int): QuickFoodAction
    class SetOnLabelQuantity(val quantity: FloatValue): QuickFoodAction
    object Reset: QuickFoodAction
    object Cancel: QuickFoodAction
}
