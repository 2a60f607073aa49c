package melvano

/**
 * Editor actions; nulls in SetNutrients mean leave that nutrient as it is.
 */
sealed interface MelvaNoAction: PlanOption {
    object Dismiss: MelvaNoAction
    class SetCount(val count: Int): MelvaNoAction
    class SetQuantity(val quantity: FloatValue): MelvaNoAction
    object Save: MelvaNoAction
    class SetName(val name: String): MelvaNoAction
    class SetNutrients(val carbs: FloatValue? = null, val fat: FloatValue? = null, val protein: FloatValue? = null, val calories: FloatValue? = null): MelvaNoAction
    class SetIndex(val index: Int): MelvaNoAction
    class SetOnLabelQuantity(val quantity: FloatValue): MelvaNoAction
    object Reset: MelvaNoAction
    object Cancel: MelvaNoAction
}
