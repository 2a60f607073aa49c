package app.diet

import app.food2.FoodListItem
import app.nutrition.Consumed
import app.usecase.EntryUsage

/** The entry as the copy logs it again: its food or recipe, amount and serving position. */
fun ConsumedModel.toUsage() = FoodListItem.Candidate(consumable, servingAmount, currentServingPosition)

/** The entry as a logged record of its catalogue item (what the edit sheet and the tracking read). */
fun ConsumedModel.toIngredient(): Consumed = toIngredientUsage(consumable.toCatalogItem())

/** What the tracking posts for a logged record: the item, the amount and the serving it is counted in. */
fun Consumed.toUsage() = EntryUsage(source, serving.servingAmount, food)
