/*
 * Holds one nutrient's sector fractions, optional buffer, excess and calorie share.
 */
package app.diagram

import ui.keyboard.BufferSector
import ui.keyboard.EatenSectors

data class SectorData(
    val eaten: EatenSectors,
    val buffer: BufferSector?,
    val overeat: Float,
    val caloriePercent: Float,
) {
    val overeating = overeat > 0f
}
