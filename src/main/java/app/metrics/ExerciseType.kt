/*
 * Five row kinds; reordering the constants changes each row's view type.
 */
package app.metrics

/**
 * The kinds of exercise rows the activity list shows; the ordinal is the row's view type.
 */
enum class ExerciseType {
    Time,
    Watt,
    Speed,
    CustomDistance,
    CustomUnclassified,
}
