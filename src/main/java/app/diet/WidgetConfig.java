/*
 * Declares read-only accessors for a primary Consumable, a NutritionFacts style, a float ratio and
 * an int count.
 */
package app.diet;

public interface WidgetConfig {
  Consumable getPrimary();

  NutritionFacts getStyle();

  float getRatio();

  int getCount();
}
