/*
 * Exposes the images and labels of the empty recent-search hint as final fields, filled once by
 * the subclass constructor. Each of the three actions has an ImageView and a TextView, and there
 * is one extra label, txvTryStub.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout_recent_search_empty_stub, the empty recent-search hint (search, add, scan), under the names of their ids; SearchAddScanStubBinding fills it.
 */
public abstract class StubBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imgvAddStub;
    @NonNull
    public final android.widget.ImageView imgvScanStub;
    @NonNull
    public final android.widget.ImageView imgvSearchStub;
    @NonNull
    public final android.widget.TextView txvAddStub;
    @NonNull
    public final android.widget.TextView txvScanStub;
    @NonNull
    public final android.widget.TextView txvSearchStub;
    @NonNull
    public final android.widget.TextView txvTryStub;

    /**
     * Three ImageViews and then four TextViews share a type in a row. A subclass that passes two
     * of them in the wrong order still compiles but shows the wrong view. _localFieldCount sizes
     * the base class's table of observed fields.
     */
    protected StubBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView imgvAddStub, android.widget.ImageView imgvScanStub, android.widget.ImageView imgvSearchStub, android.widget.TextView txvAddStub, android.widget.TextView txvScanStub, android.widget.TextView txvSearchStub, android.widget.TextView txvTryStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgvAddStub = imgvAddStub;
        this.imgvScanStub = imgvScanStub;
        this.imgvSearchStub = imgvSearchStub;
        this.txvAddStub = txvAddStub;
        this.txvScanStub = txvScanStub;
        this.txvSearchStub = txvSearchStub;
        this.txvTryStub = txvTryStub;
    }
}
