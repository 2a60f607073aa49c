/*
 * Defines the widget entry with state id 1004, which supplies its title and label string resources
 * and builds a new NotificationWidgetFragment each time; equality with other WidgetItem entries
 * rests on that id alone.
 */
package app.diet;

import androidx.fragment.app.Fragment;

import keto.droid.zenrovel.com.ketodiettracker.R;

import notifications.NotificationWidgetFragment;

public final class NotificationWidgetState extends WidgetItem {
  @Override public int getStateId() {
    return 1004;
  }

  @Override public int getTitleRes() {
    return R.string.pushNotificationTitle;
  }

  @Override public int getLabelRes() {
    return R.string.turnOnTitleLabel;
  }

  @Override public Fragment createFragment() {
    return new NotificationWidgetFragment();
  }
}
