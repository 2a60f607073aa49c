/*
 * A plain view binding with no data-binding state. bind wraps whatever view it is handed without
 * looking up any children, and getRoot returns exactly that view. The constructor is private, so
 * bind is the only way to make one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the activity card's tracker-import row (the included {@code item_activity_fitbit}),
 * which ActivityWidgetFragmentBinding exposes as its own binding; the card reads only its root.
 */
public final class DescriptionNameBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private DescriptionNameBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DescriptionNameBinding bind(@NonNull View rootView) {
        return new DescriptionNameBinding(rootView);
    }
}
