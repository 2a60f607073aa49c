package ui.layout;

import android.view.View;

public abstract class ViewFactory {
    /**
     * Only bit 2 of the mask matters. For example, mask 2 gives create(view, true).
     */
    public static ViewSizeSource create(View view, boolean z, int i, Object obj) {
        // bit 2 of the mask means the boolean argument was left at its default
        if ((i & 2) != 0) {
            z = true;
        }
        return create(view, z);
    }

    public static final ViewSizeSource create(View view, boolean z) {
        return new ViewSizeProvider(view, z);
    }
}
