/*
 * Four orders; their ordinals run from RECENT at 0 to ALPHABETIC_INVERSE at 3.
 */
package app.activity

/**
 * The sort orders the search screens offer, in the order of their menu.
 */
enum class SortOrderModel {
    RECENT,
    FREQUENT,
    ALPHABETIC,
    ALPHABETIC_INVERSE,
}
