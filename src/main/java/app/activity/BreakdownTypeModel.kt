/*
 * Five meal filters, with ALL first; their ordinals run from 0 to 4.
 */
package app.activity

/**
 * The meal filters the search screens offer, in the order of their menu.
 */
enum class BreakdownTypeModel {
    ALL,
    BREAKFAST,
    LUNCH,
    DINNER,
    SNACKS,
}
