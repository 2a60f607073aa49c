package ui.keyboard

/**
 * The eaten fractions of one ring, one per meal sector in order; it reads as a list of floats.
 */
data class FloatList(val values: List<Float>) : List<Float> by values

/** A ring's eaten sectors under the name the diagram data gives them. */
typealias EatenSectors = FloatList
