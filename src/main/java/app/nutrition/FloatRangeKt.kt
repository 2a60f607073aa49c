package app.nutrition

import kotlin.math.abs

/**
 * Length of this float range
 */
val ClosedFloatingPointRange<Float>.rangeLength: Float
  get() = abs(
    endInclusive - start
  )
