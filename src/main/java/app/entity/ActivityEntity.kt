package app.entity

import app.model2.DateTimeValue
import app.model2.DbDay
import app.model2.DistanceType
import app.model2.EnergyEffortType
import app.model2.KcalType
import app.model2.TimeType
import app.model2.UnclassifiedType

/** Entity of a user activity (template at a day).                                */
data class ActivityEntity (
                                     val id         : Long             = 0,
                                     val templateId : Long,
                                     val date       : DbDay,
                                     val createdAt  : DateTimeValue     = DateTimeValue(System.currentTimeMillis()),

                                     val customKCal         : Float?         = null,
                                     val customKCalType     : KcalType?      = null,
                                     val distance           : Float?         = null,
                                     val distanceType       : DistanceType?  = null,
                                     val unclassified       : Float?         = null,
                                     val unclassifiedType   : UnclassifiedType? = null,
                                     val energyEffort       : Float?         = null,
                                     val energyEffortType   : EnergyEffortType? = null,
                                     val time               : Float?         = null,
                                     val timeType           : TimeType?      = null)

{ companion object }
