/*
 * A MainTab with id 1009 that creates a new TipsFragment on every createFragment call and uses the
 * tips widget title and description strings.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import app.tips3.TipsFragment;
import keto.droid.zenrovel.com.ketodiettracker.R;

public final class TipsTab extends MainTab {
    @Override
    public int getDescriptionResId() {
        return R.string.tips_widget_description;
    }

    @Override
    public Fragment createFragment() {
        return new TipsFragment();
    }

    @Override
    public int getTabId() {
        return 1009;
    }

    @Override
    public int getTitleResId() {
        return R.string.tips_widget_title;
    }
}
