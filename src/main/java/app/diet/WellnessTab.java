/*
 * A MainTab with id 1008 that creates a new WellnessWidgetFragment on each call and uses the same
 * string resource as both title and description.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import app.wellness.WellnessWidgetFragment;
import keto.droid.zenrovel.com.ketodiettracker.R;

public final class WellnessTab extends MainTab {
    @Override
    public int getDescriptionResId() {
        return R.string.wellness_widgets_header_main;
    }

    @Override
    public Fragment createFragment() {
        return new WellnessWidgetFragment();
    }

    @Override
    public int getTabId() {
        return 1008;
    }

    @Override
    public int getTitleResId() {
        return R.string.wellness_widgets_header_main;
    }
}
