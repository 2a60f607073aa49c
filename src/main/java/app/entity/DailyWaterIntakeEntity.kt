/*
 * Holds one ApiWaterDrink value tied to the DbDay it belongs to.
 */
package app.entity

import app.model2.ApiWaterDrink
import app.model2.DbDay

data class DailyWaterIntakeEntity(
  val date: DbDay,
  val waterDrink: ApiWaterDrink
) {
  companion object
}
