package app.recipe.dialog;

import android.view.View;

import app.model.calories.Calories;
import app.model.calories.Carbohydrate;
import app.model.calories.Fat;
import app.model.calories.QueryScope;

/**
 * Listener for nutrient dialog events, from start to reset and view attach.
 */
public interface NutrientsListener {
    void onStart();
    void onProgressChanged(float calories);
    void onNutrientsChange(Calories caloriesInMeal, Carbohydrate carbs, QueryScope fatPercent, Fat protein);

    void onCaloriesGoalChanged(float unlimitedPercent);

    void onWeightVisibilityChanged(boolean weight);

    void onNetCarbsVisibilityChanged(boolean netCarbs);

    void onFatChanged(float fat);

    void onProteinChanged(float protein);

    void onReset();

    void onAttach(View view);

    /**
     * Bit 1 clears calories, 2 carbs, 4 fatPercent, 8 protein; a mask of 5 nulls calories and
     * fatPercent.
     */
    abstract class DefaultImpls {
        // Applies the default (null) arguments selected by the bit mask
        public static void onNutrientsChange(NutrientsListener $this, Calories caloriesInMeal, Carbohydrate carbs, QueryScope fatPercent, Fat protein, int defaultsMask, Object superCall) {
            // A non-null superCall is always rejected, so this helper only forwards to the
            // listener itself.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onNutrientsChange-SpOapBs");
            } else {
                if ((defaultsMask & 1) != 0) {
                    caloriesInMeal = null;
                }

                if ((defaultsMask & 2) != 0) {
                    carbs = null;
                }

                if ((defaultsMask & 4) != 0) {
                    fatPercent = null;
                }

                if ((defaultsMask & 8) != 0) {
                    protein = null;
                }

                $this.onNutrientsChange(caloriesInMeal, carbs, fatPercent, protein);
            }
        }
    }
}
