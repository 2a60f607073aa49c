/*
 * Turns a pipe-separated text spec into a FoodUnit, building the Metric subtype when the caller's
 * flag is true and NonMetric otherwise; parseSpec is the public entry and only forwards to
 * buildSpec.
 */
package app.activity2;

import app.model.FoodUnit;

import java.util.List;

public abstract class ItemSpecParser {
    public static final FoodUnit parseSpec(String value, boolean metric) {
        return buildSpec(value, metric);
    }

    // Parses "name|quantity|calories[|*]"; a "*" part marks the default unit
    private static final FoodUnit buildSpec(String value, boolean metric) {
        // Kotlin's split with no ignore-case and limit 0 keeps every part, so "Cup|240|120|*"
        // yields four parts; fewer than three parts makes the get calls throw
        // IndexOutOfBoundsException, and a non-numeric quantity or calories throws
        // NumberFormatException.
        List parts = kotlin.text.StringsKt.split(value, new char[]{'|'}, false, 0);
        FoodUnit spec;
        if (metric) {
            String name = (String)parts.get(0);
            float quantity = Float.parseFloat((String)parts.get(1));
            float calories = Float.parseFloat((String)parts.get(2));
            // Any part equal to "*" counts, not only the fourth.
            boolean isDefault = parts.contains("*");
            // The constructor takes calories before quantity, the reverse of their order in the
            // text.
            spec = new FoodUnit.Metric(name, calories, quantity, isDefault);
        } else {
            String name = (String)parts.get(0);
            float quantity = Float.parseFloat((String)parts.get(1));
            float calories = Float.parseFloat((String)parts.get(2));
            boolean isDefault = parts.contains("*");
            spec = new FoodUnit.NonMetric(name, calories, quantity, isDefault);
        }
        return spec;
    }
}
