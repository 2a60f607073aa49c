/*
 * A MainTab with id 1005 that shows a new UpdateBlockerFragment with a description string; its
 * title id 0 refers to no string resource.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import app.update.UpdateBlockerFragment;
import keto.droid.zenrovel.com.ketodiettracker.R;

public final class BlockerTab extends MainTab {
    @Override
    public int getDescriptionResId() {
        return R.string.blocker_widgets_tip_text;
    }

    @Override
    public Fragment createFragment() {
        return new UpdateBlockerFragment();
    }

    @Override
    public int getTabId() {
        return 1005;
    }

    @Override
    public int getTitleResId() {
        return 0;
    }
}
