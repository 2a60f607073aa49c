/*
 * One meal slot's nutrient amount: a fixed position plus a float amount that addAmount
 * accumulates.
 */
package app.diet;

import java.util.Arrays;
import java.util.List;

public final class Breakdown {

  /**
   * @see BreakdownUtils for details
   */
  private final int position;

  /**
   * partioned amount of nutrients
   */
  private float amount;

  public Breakdown(int position, float amount) {
    this.position = position;
    this.amount = amount;
  }

  /**
   * Five zero entries at positions 0 to 4 in order; Arrays.asList gives a fixed-size list.
   */
  public static List createDefaults() {
    return Arrays.asList(new Breakdown(0, 0f), new Breakdown(1, 0f), new Breakdown(2, 0f), new Breakdown(3, 0f), new Breakdown(4, 0f));
  }

  /**
   * Returns the same list when it has exactly five entries and otherwise throws a
   * RuntimeException; the entries themselves are not checked.
   */
  public static List validateBreakdown(List breakdown) {
    final int requiredBreakdowns = 5;
    if (breakdown.size() != requiredBreakdowns) {
      throw new RuntimeException(String.format("Breakdown count should be always fixed size (%d)", requiredBreakdowns));
    }

    return breakdown;
  }

  public void addAmount(float amount) {
    this.amount += amount;
  }

  public int getPosition() {
    return position;
  }

  public float getAmount() {
    return amount;
  }
}
