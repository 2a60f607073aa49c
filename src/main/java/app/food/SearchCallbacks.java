package app.food;

import app.activity.BreakdownTypeModel;
import app.activity.SortOrderModel;
import androidx.annotation.NonNull;
import app.food.consumed.ConsumableAdapter;
import app.diet.CategoryNode;
import app.nutrition.Source;
import post.EatableType;

/**
 * Callbacks for the search screen. Every method is abstract, so a subclass must implement all of
 * them, even as no-ops.
 */
abstract public class SearchCallbacks {
    public abstract void dismissAutocomplete();
    public abstract void onSearchInputTouched();
    public abstract void onHistoryFilterChanged(SortOrderModel sort, BreakdownTypeModel breakdown);

    public abstract void onFavoritesFilterChanged(SortOrderModel sort, BreakdownTypeModel breakdown);

    public abstract void onClearSearch();

    public abstract void onGroupTypeSelected(@NonNull EatableType source);

    public abstract ConsumableAdapter.ConsumableAdapterCallback getItemListener();

    public abstract void onGroupTypeToggled(@NonNull EatableType source);

    public abstract void onCategorySelected(CategoryNode e);

    public abstract void onFoodQueryEntered(String s);
    public abstract void onFoodSearchSubmitted();
    public abstract void onSearchTapped();
    public abstract void onHelpClicked();
    public abstract void onBarcodeScanned(String s);

    public abstract void onScanRequested();

    public abstract void onTodayRequested();

    public abstract void onTagSelected(Source source);

    public abstract void onSearchTextChanged(String query);

    public abstract void onDismissSheet();

    public abstract void onUndoRequested();

    public abstract void onSearchDismissed();

    /**
     * progress is a raw int and no range is enforced here.
     */
    public abstract void onServingChanged(int progress);

    /**
     * ordinal is passed as a plain int alongside tabs and is not checked here.
     */
    public abstract void submitAutocompleteFoodString(String tabs, int ordinal);

    public abstract void submitQuery(String query);

    public abstract void onMealSelected();
}
