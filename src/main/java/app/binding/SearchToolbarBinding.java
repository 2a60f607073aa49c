/*
 * Exposes the info screen's toolbar, search field, text line and content frame as final fields,
 * and keeps the list view model in mViewModel. The subclass supplies the views and implements
 * setViewModel, which is abstract here so callers can set the model through this type.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import infolist.ListViewModel;

/**
 * Views of activity_info, the info screen: toolbar with its search field, the line of text under
 * it and the frame that hosts the article list; SearchToolbarBindingImpl fills it.
 */
public abstract class SearchToolbarBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final FrameLayout contentFrame;

    @Bindable
    @Nullable
    protected ListViewModel mViewModel;

    protected SearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Toolbar toolbar, SearchView searchView, TextView infoText, FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.infoText = infoText;
        this.contentFrame = contentFrame;
    }

    public abstract void setViewModel(@Nullable ListViewModel viewModel);
}
