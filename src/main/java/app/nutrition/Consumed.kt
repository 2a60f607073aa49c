package app.nutrition

import app.time.Timestamp

/**
 * A consumed item together with its serving.
 *
 * @property consumable what was consumed
 * @property value how much was consumed
 * @property id identifier, or null
 * @property dailyOrder order of the item within its day
 */
data class Consumed(
  override val source: Entry,
  override val serving: ServingCalculator.Serving,
  val id: Long?,
  val date: Timestamp,
  val dailyOrder: Int,
  val breakdown: MealType,
  val isArchived: Boolean
) : ServingCalculator()
