/*
 * Five nutrient kinds, with net carbs listed apart from carbs.
 */
package app.diet;

public enum NutrientType {
  CALORIES, CARBS, NETCARBS, FAT, PROTEIN
}
