/*
 * Seven content categories: tips, food, activity, water, weight, fasting, wellness.
 */
package app.nutrition;

public enum Category {
    TIPS,
    FOOD,
    ACTIVITY,
    WATER,
    WEIGHT,
    FASTING,
    WELLNESS
}
