/*
 * Plain mutable holder of a view's flags, selected position and weight display mode; the setters
 * only store values and notify nobody, so callers must re-read the state themselves.
 */
package app.diet;

public class ViewState {

  /**
   * All five flags start false, so a new state reads as not loading, not ready, collapsed, hidden
   * and disabled.
   */
  private boolean loading = false;
  private boolean ready = false;
  private boolean expanded = false;
  private boolean visible = false;
  private boolean enabled = false;
  /**
   * Not initialised, so it starts at 0.
   */
  private int selectedPosition;
  /**
   * Starts as MassUnit.INSTANCE until setDisplayMode replaces it.
   */
  private WeightMetric displayMode = MassUnit.INSTANCE;

  public boolean isLoading() {
    return loading;
  }

  public boolean isReady() {
    return ready;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public WeightMetric getDisplayMode() {
    return displayMode;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public void setDisplayMode(WeightMetric displayMode) {
    this.displayMode = displayMode;
  }
}
