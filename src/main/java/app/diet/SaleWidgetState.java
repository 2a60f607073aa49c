/*
 * Defines the widget entry with state id 1006, which supplies its title and label string resources
 * and builds a new SubscriptionWidgetFragment each time; equality with other WidgetItem entries
 * rests on that id alone.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import keto.droid.zenrovel.com.ketodiettracker.R;

import subscription.SubscriptionWidgetFragment;

public final class SaleWidgetState extends WidgetItem {
  @Override public int getStateId() {
    return 1006;
  }

  @Override public int getTitleRes() {
    return R.string.saleWidgetTitle;
  }

  @Override public int getLabelRes() {
    return R.string.upgradeSaleWidgetTitleLabel;
  }

  @Override public Fragment createFragment() {
    return new SubscriptionWidgetFragment();
  }
}
