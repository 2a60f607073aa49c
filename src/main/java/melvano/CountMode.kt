/*
 * Lists the two nutrient entry modes. The editor state picks its divisor and its scaling from this
 * value.
 */
package melvano

/**
 * How the quick-food nutrients are entered: as eaten (SimpleCount), or as printed on the label for
 * the label's amount, then scaled to the amount eaten (OnLabelCount).
 */
enum class CountMode {
    SimpleCount,
    OnLabelCount,
}
