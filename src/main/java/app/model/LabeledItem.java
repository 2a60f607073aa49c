package app.model;

import java.util.List;

/**
 * Items with a label; ListLabeledItem also carries an untyped list.
 */
public abstract class LabeledItem {
    public abstract String getLabel();

    public abstract static class BasicLabel extends LabeledItem { }
    public abstract static class ListLabeledItem extends LabeledItem {
        public abstract List getItems();
    }
}
