package fasting

import fasting.model.FastingType

/**
 * The stored fasting plans name the schedule PlanType; it is the one enum of the fasting model.
 */
typealias PlanType = FastingType
