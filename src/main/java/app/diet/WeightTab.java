/*
 * A MainTab with id 1003 whose fragment comes from the WeightTrackerFragment companion's
 * newInstance, with weight title and description strings.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import app.weight2.WeightTrackerFragment;
import keto.droid.zenrovel.com.ketodiettracker.R;

public class WeightTab extends MainTab {
    @Override
    public int getDescriptionResId() {
        return R.string.weightChanges;
    }

    @Override
    public Fragment createFragment() {
        return WeightTrackerFragment.Companion.newInstance();
    }

    @Override
    public int getTabId() {
        return 1003;
    }

    @Override
    public int getTitleResId() {
        return R.string.weight;
    }
}
