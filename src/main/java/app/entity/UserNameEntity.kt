/*
 * Holds a name string tied to the DbDay it applies to.
 */
package app.entity

import app.model2.DbDay

data class UserNameEntity(
  val date: DbDay,
  val name: String
) {
  companion object
}
