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
    public abstract void onResume();
    public abstract void onPause();
    public abstract void showItem(SortOrderModel sort, BreakdownTypeModel breakdown);

    public abstract void hideItem(SortOrderModel sort, BreakdownTypeModel breakdown);

    public abstract void clearResults();

    public abstract void showDetails(@NonNull EatableType source);

    public abstract ConsumableAdapter.Callback getScanOptions();

    public abstract void hideDetails(@NonNull EatableType source);

    public abstract void showError(CategoryNode e);

    public abstract void showMessage(String s);
    public abstract void openSettings();
    public abstract void closeSettings();
    public abstract void startScan();
    public abstract void setQuery(String s);

    public abstract void stopScan();

    public abstract void toggleFlash();

    public abstract void showResult(Source source);

    public abstract void showTitle(String query);

    public abstract void refresh();

    public abstract void dismiss();

    public abstract void onRetry();

    /**
     * progress is a raw int and no range is enforced here.
     */
    public abstract void setProgress(int progress);

    /**
     * ordinal is passed as a plain int alongside tabs and is not checked here.
     */
    public abstract void showTab(String tabs, int ordinal);

    public abstract void copyText(String query);

    public abstract void reset();
}
