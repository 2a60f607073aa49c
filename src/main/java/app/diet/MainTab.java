/*
 * Subclasses supply the tab id and the title and description resources. The WidgetItem overrides
 * forward to these, so a card's state id is its tab id.
 */
package app.diet;

/**
 * A card of the home screen's list: a widget item whose id, title and label the card gives as its
 * tab id, title and description.
 */
public abstract class MainTab extends WidgetItem {

    public abstract int getTabId();

    public abstract int getTitleResId();

    public abstract int getDescriptionResId();

    /**
     * The state id is the tab id, unchanged.
     */
    @Override public int getStateId() {
        return getTabId();
    }

    @Override public int getTitleRes() {
        return getTitleResId();
    }

    @Override public int getLabelRes() {
        return getDescriptionResId();
    }
}
