/*
 * Holds the same six values, in the same order, as DrawerMenuBinder.updateState's parameters.
 */
package app.drawer2

import app.diet.Reminder
import app.diet.WeightUnit
import app.nutrition.RegionItem

data class DrawerState(val regions : List<RegionItem.Country>, val currentRegionPos : Int, val countNetCarbs : Boolean,  val reminders : List<Reminder>, val weightUnits : List<WeightUnit>, val currentWeightUnitsPos : Int)
