package app.model;

import java.util.List;

/**
 * Items with a label; ListLabeledItem also carries an untyped list.
 */
public class LabeledItem {
    private final int id;
    private final String label;
    private final Color color;

    /** A category of the categories asset: its id, its text in the user's language, its colour. */
    public LabeledItem(int id, String label, Color color) {
        this.id = id;
        this.label = label;
        this.color = color;
    }

    protected LabeledItem() {
        this(0, null, null);
    }

    public int getId() { return id; }

    public String getLabel() { return label; }

    public Color getColor() { return color; }

    /** The colour group a category is shown in. */
    public enum Color { BLUE, GREEN, RED, YELLOW }

    public abstract static class BasicLabel extends LabeledItem { }
    public abstract static class ListLabeledItem extends LabeledItem {
        public abstract List<LabeledItem> getItems();
    }
}
