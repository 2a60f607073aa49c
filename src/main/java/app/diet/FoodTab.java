/*
 * A MainTab with id 1001 whose fragment comes from ConsumedWidgetFragment.newInstance, titled and
 * described by the food title and food widget description strings.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import app.food2.ConsumedWidgetFragment;
import keto.droid.zenrovel.com.ketodiettracker.R;

public class FoodTab extends MainTab {
    @Override
    public int getDescriptionResId() {
        return R.string.widget_state_food_desc;
    }

    @Override
    public Fragment createFragment() {
        return ConsumedWidgetFragment.newInstance();
    }

    @Override
    public int getTabId() {
        return 1001;
    }

    @Override
    public int getTitleResId() {
        return R.string.food;
    }
}
