/*
 * Holds a desired weight as a Float for a given DbDay.
 */
package app.entity

import app.model2.DbDay

data class DesiredWeightEntity(
  val date: DbDay,
  val weight: Float
) {

  companion object
}
