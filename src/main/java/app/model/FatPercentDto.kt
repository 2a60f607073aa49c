package app.model

import app.util.Date

/**
 * Holds one fat percentage per date.
 */
internal data class FatPercentDto(
    val date: Date,
    val fatPercent: Float
)
