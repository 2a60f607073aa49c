package app.food

import app.diet.ConsumableKey
import app.diet.ModifiedServing
import app.nutrition.EatableLike
import app.nutrition.Entry

/** Like state and count of each listed food or recipe, by its key. */
typealias MapConsumableLike = Map<ConsumableKey, EatableLike>

/** The serving (amount and position) the user set for a picked item, by its key. */
typealias MapOverridden = Map<ConsumableKey, ModifiedServing>

/** The picked foods and recipes, by their keys. */
typealias MapConsumable = Map<ConsumableKey, Entry>

/** The selector page each picked item was picked on, by its key. */
typealias MapSelector = Map<ConsumableKey, ConsumableSelectorState.SelectorSource>
