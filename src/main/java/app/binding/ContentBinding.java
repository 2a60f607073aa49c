/*
 * Stores the frame that the concrete binding passes in, once, in a public final field; the root
 * and local field count go unchanged to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_calc, a screen whose root frame holds the calculator's fragments; ContentBindingImpl fills it.
 */
public abstract class ContentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout contentFrame;

    protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                 android.widget.FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
    }
}
