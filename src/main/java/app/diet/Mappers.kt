/*
 * Turns a diet Category into a LabeledItem, keeping its id and localized text and matching its
 * color group to the same-named LabeledItem color.
 */
package app.diet

import app.model.LabeledItem
import diet.Category

fun Category.toDomain(): LabeledItem {
    return LabeledItem(
        id,
        localizedText,
        when(colorGroup) {
            ColorResources.BLUE -> LabeledItem.Color.BLUE
            ColorResources.GREEN -> LabeledItem.Color.GREEN
            ColorResources.RED -> LabeledItem.Color.RED
            ColorResources.YELLOW -> LabeledItem.Color.YELLOW
        }
    )
}
