/*
 * Two tooltip placements, BOTTOM and TOP, with no behavior.
 */
package app.ui.badges;

public enum ToolTipPlacement {
    BOTTOM,
    TOP
}
