/*
 * Describes an activity MainTab: its title and description string resources, tab id 1000, and a
 * fragment obtained from ActivityWidgetFragment's companion newInstance.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import keto.droid.zenrovel.com.ketodiettracker.R;
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ActivityWidgetFragment;

public class ActivityTab extends MainTab {
    @Override
    public int getDescriptionResId() {
        return R.string.trackActivity;
    }

    @Override
    public Fragment createFragment() {
        return ActivityWidgetFragment.Companion.newInstance();
    }

    @Override
    public int getTabId() {
        return 1000;
    }

    @Override
    public int getTitleResId() {
        return R.string.activity;
    }
}
