package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe

import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.NutritionGoal

/**
 * Inputs to the recipe search. Each action holds only the data needed for one kind of update.
 * Not sealed: the search's events (RecipeAction, Java, in the zenrovel package) are inputs too.
 */
interface RecipeSearchAction {
    class GoalsAction(val goals: NutritionGoal) : RecipeSearchAction
    /**
     * Its fields are private, so code outside this class cannot read them.
     */
    class ModelAction(private val model: Entry, private val selected: Boolean) : RecipeSearchAction
    class KeysAction(val keys: List<*>) : RecipeSearchAction
    class CandidateAction(val candidateModel: Candidate, val selected: Boolean) : RecipeSearchAction
    class FlagAction(val enabled: Boolean) : RecipeSearchAction
}
