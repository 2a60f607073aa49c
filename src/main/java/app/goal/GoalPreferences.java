/*
 * Reads goal settings from a PrefsEditor in three forms. readState returns a live view that
 * queries storage on each getter call, and buildGoal freezes that view into a GoalSnapshot.
 * GoalReader exposes the raw stored numbers, with -1 marking an absent key, and buildPlan turns
 * them into either a stored or a calculated nutrition goal. isProfileKey is the key filter that
 * Cache uses.
 */
package app.goal;

import app.diet.Effort;
import app.diet.RegionSettings;
import app.diet.WeightGoal;
import app.nutrition.Calculator;
import app.nutrition.NutritionGoal;
import app.nutrition.ValueRange;
import store.Converters;
import settings.PrefsEditor;

public class GoalPreferences {

    private PrefsEditor prefs;

    public GoalPreferences(PrefsEditor prefs) {
        this.prefs = prefs;
    }

    /**
     * Values are copied at call time, so later preference writes do not change the returned
     * snapshot.
     */
    public GoalState buildGoal() {
        GoalState state = readState();
        return GoalSnapshot.builder()
                .setWaterGoal(state.getWaterGoal())
                .setFromMigration(state.isFromMigration())
                .build();
    }

    public GoalReader createReader() {
        return new GoalReader();
    }

    /**
     * Nothing is cached: each getter reads prefs again, so the view follows later writes. Absent
     * keys give false and the locale's fluid amount.
     */
    public GoalState readState() {
        return new GoalState() {

            @Override
            public boolean isFromMigration() {
                return prefs.getBoolean("sp-key-from-migration", false);
            }

            @Override
            public float getWaterGoal() {
                return prefs.getFloat("sp-code-water-goal", RegionSettings.RegionSettingsFactory.createForLocale().getFluidMl());
            }
        };
    }

    /**
     * As an inner class it reads through the enclosing instance's prefs; each numeric getter
     * except getWaterGoal returns -1 when its key is absent.
     */
    public class GoalReader {

        public float getCaloriesGoal() {
            return prefs.getFloat("sp-code-calories-goal", -1f);
        }

        public float getCarbsGoal() {
            return prefs.getFloat("sp-code-carbs-goal", -1f);
        }

        public int getDietTargetType() {
            return prefs.getInt("sp-code-diet-target-type-goal", -1);
        }

        public float getFatGoal() {
            return prefs.getFloat("sp-code-fat-goal", -1f);
        }

        public float getBodyFatPercentage() {
            return prefs.getFloat("sp-code-body-fat-percentage", -1f);
        }

        public NutritionGoal buildPlan() {
            // A stored value of exactly -1 cannot be told apart from an absent key, since both
            // compare equal to the -1 sentinel below.
            float calories = getCaloriesGoal();
            float fat = getFatGoal();
            float carbs = getCarbsGoal();
            float protein = getProteinGoal();
            WeightGoal weightGoal = Converters.toWeightGoal(getDietTargetType());
            Effort effort = Converters.toEffort(getDailyActivity());

            // If any macro is unset, the goal is derived from body data. For example, 80 kg at 25%
            // body fat gives a lean mass of 80 * 0.75 = 60. The result is null when either
            // conversion yields null, or when weight or body fat percentage is not stored.
            if (calories == -1 || carbs == -1 || fat == -1 || protein == -1) {
                // Computed before the checks on the next line; with an absent weight or body fat
                // it is built from -1, but it is then discarded because null is returned.
                float leanMass = getWeight() * ((100f - getBodyFatPercentage()) / 100f);
                return effort == null || weightGoal == null || getWeight() == -1 || getBodyFatPercentage() == -1 ? null :
                        new NutritionGoal.CalculatedGoal(
                                new Calculator(getWeight(), leanMass, getBodyFatPercentage(), weightGoal, effort),
                                ValueRange.FixedValueRange.INSTANCE);
            } else {
                // Reached only when all four macros are stored; they are passed on as read, and no
                // body data is consulted.
                return new NutritionGoal.StoredGoal(calories, carbs, fat, protein, false, false);
            }
        }

        public int getDailyActivity() {
            return prefs.getInt("sp-code-daily-activity", -1);
        }

        public float getProteinGoal() {
            return prefs.getFloat("sp-code-protein-goal", -1f);
        }

        public float getWaterGoal() {
            return prefs.getFloat("sp-code-water-goal", RegionSettings.RegionSettingsFactory.createForLocale().getFluidMl());
        }

        public float getWeight() {
            return prefs.getFloat("sp-code-weight", -1f);
        }
    }


    /**
     * Only the gender and water-goal keys match; the macro, weight and activity keys read by
     * GoalReader all return false, and a null key throws NullPointerException from the string
     * switch.
     */
    public boolean isProfileKey(String key) {
        switch (key) {
            case "sp-code-gender":
            case "sp-code-water-goal":
                return true;
            default:
                return false;
        }
    }
}
