/*
 * FastMapper converts these constants with FastType.valueOf(type.name), so renaming one makes that
 * lookup fail.
 */
package fasting.model

/**
 * The fasting schedules the app offers; app.fasting2.FastingPlan is the stored twin of this enum.
 */
enum class FastingType {
    CUSTOM,
    CIRCADIAN,
    INTER_16_8,
    INTER_18_6,
    INTER_20_4,
}
