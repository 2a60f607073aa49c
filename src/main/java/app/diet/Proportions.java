/*
 * Static helper whose amountOf returns 0 for any totals argument.
 */
package app.diet;

public abstract class Proportions {

  public static float amountOf(NutritionViewModel.Totals arg) {
    return 0;
  }
}
