/*
 * The abstract binding of the root screen. Its constructor stores eight views in final fields,
 * ordered by name, and its one bindable variable, a CalendarViewModel, sits in mViewModel.
 * getViewModel reads that field back, while setViewModel is abstract, so each subclass decides how
 * a new model reaches the views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.drawer2.CalendarViewModel;

/**
 * Views of activity_root, the root screen (LegacyRootFragment): the drawer, its navigation view
 * with the social links, and the frame the toolbar content goes in; DrawerNavigationBindingImpl
 * fills it.
 */
public abstract class DrawerNavigationBinding extends ViewDataBinding {

    @NonNull
    public final TextView buildVersion;
    @NonNull
    public final ImageView fbook;
    @NonNull
    public final TextView hashtag;
    @NonNull
    public final ImageView insta;
    @NonNull
    public final DrawerLayout navDrawer;
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final FrameLayout toolbarContentFrame;
    @NonNull
    public final ImageView twitter;

    /**
     * Null until assigned, so getViewModel returns null before that.
     */
    @Bindable
    @Nullable
    protected CalendarViewModel mViewModel;

    /**
     * Three ImageViews and two TextViews share types, so swapping two of them would still compile
     * but would bind the wrong view.
     */
    protected DrawerNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView buildVersion, ImageView fbook, TextView hashtag, ImageView insta,
            DrawerLayout navDrawer, NavigationView navView, FrameLayout toolbarContentFrame,
            ImageView twitter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buildVersion = buildVersion;
        this.fbook = fbook;
        this.hashtag = hashtag;
        this.insta = insta;
        this.navDrawer = navDrawer;
        this.navView = navView;
        this.toolbarContentFrame = toolbarContentFrame;
        this.twitter = twitter;
    }

    @Nullable
    public CalendarViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Being protected, mViewModel can also be written by code in app.binding, not only through
     * this method.
     */
    public abstract void setViewModel(@Nullable CalendarViewModel viewModel);
}
