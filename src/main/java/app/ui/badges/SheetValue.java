/*
 * Two sheet states, Collapsed and Expanded, with no other members.
 */
package app.ui.badges;

public enum SheetValue {
    Collapsed,
    Expanded

}
