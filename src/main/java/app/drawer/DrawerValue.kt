/*
 * COLLAPSED is declared first, so its ordinal is 0 and EXPANDED's is 1.
 */
package app.drawer

/**
 * The two resting positions of the expandable top bar (the toolbar calendar): the basic row and
 * the expanded calendar.
 */
enum class DrawerValue {
    COLLAPSED,
    EXPANDED,
}
