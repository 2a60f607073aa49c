/*
 * Defines four recipe actions under the RecipeSearchAction type. None carries data, and each is a
 * singleton, so handlers can match them by type or by reference to INSTANCE.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe;

import keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeSearchAction;

public interface RecipeAction extends RecipeSearchAction {

    public static final class ClearRecipe implements RecipeAction {
        public static final ClearRecipe INSTANCE = new ClearRecipe();

        /**
         * The private constructor keeps INSTANCE the only object, so a reference comparison with
         * INSTANCE is reliable.
         */
        private ClearRecipe() {
        }
    }

    public static final class DiscardRecipe implements RecipeAction {
        public static final DiscardRecipe INSTANCE = new DiscardRecipe();

        private DiscardRecipe() {
        }
    }

    public static final class SaveRecipe implements RecipeAction {
        public static final SaveRecipe INSTANCE = new SaveRecipe();

        private SaveRecipe() {
        }
    }

    public static final class ShareRecipe implements RecipeAction {
        public static final ShareRecipe INSTANCE = new ShareRecipe();

        private ShareRecipe() {
        }
    }
}
