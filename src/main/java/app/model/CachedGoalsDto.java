/*
 * Holds an immutable set of calorie and macro goals with two flags; equality, hash and text all
 * use every one of the six fields.
 */
package app.model;

public final class CachedGoalsDto {
    private final float calories;
    private final float carbs;
    private final float fat;
    private final float protein;
    private final boolean isRecommended;
    private final boolean isAdvanced;

    /**
     * There are no range checks, so any float, including a negative one or NaN, is stored as
     * given.
     */
    public CachedGoalsDto(float calories, float carbs, float fat, float protein, boolean isRecommended, boolean isAdvanced) {
        this.calories = calories;
        this.carbs = carbs;
        this.fat = fat;
        this.protein = protein;
        this.isRecommended = isRecommended;
        this.isAdvanced = isAdvanced;
    }

    public final float getCalories() {
        return this.calories;
    }

    public final float getCarbs() {
        return this.carbs;
    }

    public final float getFat() {
        return this.fat;
    }

    public final float getProtein() {
        return this.protein;
    }

    public final boolean isAdvanced() {
        return this.isAdvanced;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CachedGoalsDto)) {
            return false;
        } else {
            CachedGoalsDto that = (CachedGoalsDto)other;
            // Float.compare rather than == makes NaN equal NaN and 0.0f differ from -0.0f, which
            // keeps equals consistent with Float.hashCode.
            if (Float.compare(this.calories, that.calories) != 0) {
                return false;
            } else if (Float.compare(this.carbs, that.carbs) != 0) {
                return false;
            } else if (Float.compare(this.fat, that.fat) != 0) {
                return false;
            } else if (Float.compare(this.protein, that.protein) != 0) {
                return false;
            } else if (this.isRecommended != that.isRecommended) {
                return false;
            } else {
                return this.isAdvanced == that.isAdvanced;
            }
        }
    }

    public final boolean isRecommended() {
        return this.isRecommended;
    }

    @Override
    public int hashCode() {
        int caloriesHash = Float.hashCode(this.calories);
        int carbsHash = Float.hashCode(this.carbs);
        int fatHash = Float.hashCode(this.fat);
        int proteinHash = Float.hashCode(this.protein);
        // Each boolean contributes 1 when true and 0 when false.
        int recommendedHash = this.isRecommended ? 1 : 0;
        int advancedHash = this.isAdvanced ? 1 : 0;

        // Folds the six hashes with multiplier 31 in field order, wrapping on int overflow; for
        // example, if all four floats are 0 and only isAdvanced is true, the result is 1.
        return ((((caloriesHash * 31 + carbsHash) * 31 + fatHash) * 31 + proteinHash) * 31 + recommendedHash) * 31 + advancedHash;
    }

    @Override
    public String toString() {
        return "CachedGoalsDto(calories=" + this.calories + ", carbs=" + this.carbs + ", fat=" + this.fat + ", protein=" + this.protein + ", isRecommended=" + this.isRecommended + ", isAdvanced=" + this.isAdvanced + ')';
    }
}
