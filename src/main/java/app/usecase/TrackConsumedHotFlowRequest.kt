/*
 * Pairs a meal type with a list of consumed entries.
 */
package app.usecase

import app.model.ConsumedDto
import app.nutrition.MealType

data class TrackConsumedHotFlowRequest(
  val breakdown: MealType,
  val consumed: List<ConsumedDto>
)
