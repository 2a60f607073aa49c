package app.ui.controls;

public abstract class IconSlot {
    /**
     * Only two positions, so a switch on Position should cover both.
     */
    public enum Position { START, END }

    public abstract Position getPosition();

    public abstract androidx.compose.ui.graphics.painter.Painter getIcon();
}
