package app.entity

import app.model2.DbDay

/** Age at a given date.                                                    */
data class AgeEntity(
               val date: DbDay,
               val age : Int )

{ companion object }
