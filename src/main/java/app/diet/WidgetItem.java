/*
 * Base for widget entries: each subclass gives a state id, title and label resource ids, and a
 * Fragment to show.
 */
package app.diet;

import androidx.fragment.app.Fragment;

public abstract class WidgetItem {
  public abstract int getStateId();

  public abstract int getTitleRes();

  public abstract int getLabelRes();

  public abstract Fragment createFragment();

  /**
   * Identity rests only on the state id, so two entries with the same id are equal, even across
   * different subclasses. In a HashSet they collapse into one entry.
   */
  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof WidgetItem)) return false;
    return this.getStateId() == ((WidgetItem) other).getStateId();
  }

  @Override public int hashCode() {
    return getStateId();
  }

  @Override public String toString() {
    return "WidgetFragmentState{" + getStateId() + "}";
  }
}
