/*
 * Five meal slots in fixed order, from WeightIn through Snacks.
 */
package app.diet;

public enum MealType {
  WeightIn, Breakfast, Lunch, Dinner, Snacks
}
