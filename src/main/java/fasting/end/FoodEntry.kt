/*
 * Two constants, one for each time field's picker.
 */
package fasting.end

/**
 * Which time field of the end-fast sheet has its picker open.
 */
enum class FoodEntry {
    START_TIME,
    END_TIME,
}
