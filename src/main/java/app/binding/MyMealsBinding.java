/*
 * Exposes the popup's root and its three text rows as final fields, filled once by the subclass
 * constructor; this class binds no data. The constructor takes the copy row before the edit row.
 * Both are TextViews, so passing them in the wrong order still compiles but binds the wrong view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of recipe_menu_popup, the edit / copy / delete menu of a recipe in "my meals";
 * MyMealsBindingImpl fills it.
 */
public abstract class MyMealsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout menuRoot;
    @NonNull
    public final TextView tvCopyMyMeals;
    @NonNull
    public final TextView tvEditMyMeals;
    @NonNull
    public final TextView txvDeleteMyMeals;

    protected MyMealsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             LinearLayout menuRoot, TextView tvCopyMyMeals, TextView tvEditMyMeals,
                             TextView txvDeleteMyMeals) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuRoot = menuRoot;
        this.tvCopyMyMeals = tvCopyMyMeals;
        this.tvEditMyMeals = tvEditMyMeals;
        this.txvDeleteMyMeals = txvDeleteMyMeals;
    }
}
