/*
 * Stores one activity template: its text, a country code, an optional MET value, a minimum and
 * maximum that both default to zero, optional units, a required coefficient, and optional custom
 * values for energy, distance, unclassified amount and time. Custom and archived flags default to
 * false. The nested Stats type is separate from the template and pairs a description with a usage
 * count and the time of last usage.
 */
package app.entity

import app.model2.DateTimeValue

/** Entity of an activity template.                                                */
data class ActivityTemplateEntity (
                          val id             : Long,
                          val description    : String,
                          val countryCode    : String,
                          val met            : Float?           = null,
                          val max            : Float            = 0.0F,
                          val min            : Float            = 0.0F,
                          val units          : String?          = null,
                          val coeff          : Float,
                          val isCustom       : Boolean          = false,
                          val isArchived     : Boolean          = false,
                          val customKcal     : Float?           = null,
                          val customDistance : Float?           = null,
                          val customUnclassified: Float?        = null,
                          val customTime     : Float?           = null )

{ companion object

  /** @property usageCount how many times activity was used */
  /*  @property lastUsage the last usage */
  data class Stats
  (
    val description: String,
    val usageCount: Int,
    val lastUsage: DateTimeValue )
  {
    // The empty companion object lets extension members be declared on Stats itself, as the outer
    // entity's companion does.
    companion object {}
  }
}
