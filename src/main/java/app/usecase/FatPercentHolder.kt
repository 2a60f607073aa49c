package app.usecase

import app.nutrition.FatPercent

/**
 * A value holder, for fat percentage.
 */
class FatPercentHolder(
  val fatPercent: FatPercent
)
