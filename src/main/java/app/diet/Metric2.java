/*
 * An integer value and integer percent, as NutritionViewModel's metrics supply.
 */
package app.diet;

public interface Metric2 {
  int getValue();
  int getPercent();
}
