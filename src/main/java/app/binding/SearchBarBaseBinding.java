/*
 * Gives typed access to a search bar: an input field, a clear button, an add image, the bar and
 * container layouts, and a result list. A subclass finds these views and passes them to the
 * protected constructor, after which the public fields are fixed.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBarBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addActivityButton;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageButton clearSearchButton;
    @NonNull
    public final LinearLayout searchBarLayout;
    @NonNull
    public final RecyclerView searchResultList;
    @NonNull
    public final LinearLayout searchContainer;

    /**
     * A subclass must supply the views in this parameter order. The add image is an ImageView here
     * while the clear button is an ImageButton, so the two casts differ.
     */
    protected SearchBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView addActivityButton, EditText searchInput, ImageButton clearSearchButton,
                                   LinearLayout searchBarLayout, RecyclerView searchResultList,
                                   LinearLayout searchContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addActivityButton = addActivityButton;
        this.searchInput = searchInput;
        this.clearSearchButton = clearSearchButton;
        this.searchBarLayout = searchBarLayout;
        this.searchResultList = searchResultList;
        this.searchContainer = searchContainer;
    }
}
