package app.ui.controls;

public abstract class IconSlot {
    /**
     * Only two positions, so a switch on IconPosition should cover both.
     */
    public enum IconPosition { START, END }
}
