/*
 * Static TextView binding taking a diet observable, exclusion flag, root view model and ticker
 * flags; its body leaves the view untouched.
 */
package app.ui.binding;

import android.widget.TextView;

import app.diet.DietBaseObservable;
import app.diet.NutritionViewModel;

public abstract class FilterBindings {
    public static void bindFilter(TextView view, DietBaseObservable observable, boolean excluded, NutritionViewModel rootViewModel, boolean showTicker, boolean tickerVisible) {
    }
}
