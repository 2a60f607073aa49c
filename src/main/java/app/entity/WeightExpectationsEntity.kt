/*
 * Holds an ApiWeightGoal expectations value for the DbDay it belongs to.
 */
package app.entity

import app.model2.ApiWeightGoal
import app.model2.DbDay

data class WeightExpectationsEntity(
  val date: DbDay,
  val expectations: ApiWeightGoal
) {

  companion object
}
