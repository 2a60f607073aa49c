/*
 * A MainTab with id 1002 that creates a new WaterWidgetComposeFragment on each createFragment
 * call, titled and described by water strings.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import app.water.widget.WaterWidgetComposeFragment;
import keto.droid.zenrovel.com.ketodiettracker.R;

public class WaterTab extends MainTab {
  @Override
  public int getDescriptionResId() {
    return R.string.waterIntake;
  }

  @Override
  public Fragment createFragment() {
    return new WaterWidgetComposeFragment();
  }

  @Override
  public int getTabId() {
    return 1002;
  }

  @Override
  public int getTitleResId() {
    return R.string.water;
  }
}
