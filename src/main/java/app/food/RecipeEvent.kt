/*
 * Defines every event the recipe and food screens can send, as one sealed set that also counts as
 * a SearchState, so any event can go where a SearchState is expected. A `when` over RecipeEvent
 * must name each subtype or add an else branch. Objects are single shared instances. Data classes
 * compare equal when their fields match, while plain classes such as CandidateChanged compare by
 * reference, so two of them with the same fields are still unequal.
 */
package app.food

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel
import app.diet.CategoryNode
import app.diet.ConsumableKey
import app.nutrition.EatableLike
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import app.nutrition.Source
import app.food.ListTab as TabModel
import post.EatableType

sealed interface RecipeEvent : SearchState {
    object Reload : RecipeEvent
    object Confirm : RecipeEvent

    object Reset : RecipeEvent
    object ClearSearch : RecipeEvent
    object ClearFilters : RecipeEvent
    object Cancel : RecipeEvent
    object Save : RecipeEvent

    object Done : RecipeEvent
    object Refresh : RecipeEvent
    object Retry : RecipeEvent

    object Collapse : RecipeEvent
    object Expand : RecipeEvent
    object Edit : RecipeEvent
    object Open : RecipeEvent
    object Close : RecipeEvent
    object Dismiss : RecipeEvent
    object Delete : RecipeEvent

    object Share : RecipeEvent
    object Back : RecipeEvent
    object Next : RecipeEvent

    /**
     * The pair holds the item's key and its new like.
     */
    data class LikeUpdated(val like: Pair<ConsumableKey, EatableLike>) : RecipeEvent
    /**
     * Two requests carrying the same currentPage are equal, being a data class.
     */
    data class RequestNextRecipeSearchPage(val currentPage: Int) : RecipeEvent
    /**
     * updateAll is false unless given.
     */
    class CandidateChanged(val candidate: Candidate, val isSelected: Boolean, val updateAll: Boolean = false) : RecipeEvent
    class ToggleChanged(val enabled: Boolean) : RecipeEvent

    /**
     * Both maps use String keys and Double values, and they are passed as two separate maps.
     */
    class SelectionsChanged(val selected: Map<String, Double>, val modified: Map<String, Double>) : RecipeEvent
    class RecipeEditRequested(val model: Recipe) : RecipeEvent
    class RecipeModelLoaded(val model: Food) : RecipeEvent
    class RecipeCopyRequested(val recipe: Recipe) : RecipeEvent
    class RecipeRemoved(val recipe: Recipe) : RecipeEvent
    class CategorySelected(val category: CategoryNode) : RecipeEvent
    class SortOrderChanged(val sortOrderModel: SortOrderModel, val breakdownTypeModel: BreakdownTypeModel) : RecipeEvent
    /**
     * It carries the same two fields as SortOrderChanged, so a handler can tell the two apart only
     * by type.
     */
    class SortAndBreakdownChanged(val sortOrderModel: SortOrderModel, val breakdownTypeModel: BreakdownTypeModel) : RecipeEvent
    class CandidateSelected(val candidate: Candidate) : RecipeEvent
    class BarcodeScanned(val text: String) : RecipeEvent
    /**
     * position travels with the text and is not derived from it here.
     */
    class SelectionChanged(val text: String, val position: Int) : RecipeEvent
    class TextInput(val text: String) : RecipeEvent
    /**
     * TextInput and TextEntered both carry only text, so only the type separates them.
     */
    class TextEntered(val text: String) : RecipeEvent
    class GroupTypeChanged(val groupType: EatableType) : RecipeEvent
    /**
     * It carries the same field as GroupTypeChanged, so only the type separates the two.
     */
    class GroupTypeSelected(val groupType: EatableType) : RecipeEvent
    class SearchQueryChanged(val text: String) : RecipeEvent
    class EatableRemoved(val eatable: Entry) : RecipeEvent
    class EatableToggled(val eatable: Entry, val checked: Boolean) : RecipeEvent
    /** A food row's or recipe card's heart: the item made a favourite, or no longer one. */
    class FavoriteToggled(val eatable: Entry, val favorite: Boolean) : RecipeEvent
    class EatableSelected(val eatable: Entry) : RecipeEvent
    class NewTabSelected(val newTab: TabModel) : RecipeEvent
    class ModelUpdated(val model: Candidate) : RecipeEvent
    class TagSelected(val tag: Source) : RecipeEvent
    /**
     * edited marks whether the recipe came from an edit, and the whole event compares by value.
     */
    data class NewRecipeHasCreated(val recipe: Recipe, val edited: Boolean) : RecipeEvent
    /**
     * Being a Set, a tag given twice is held once.
     */
    data class ApplySelectRecipeTags(val tags: Set<Source>) : RecipeEvent

    object Submit : RecipeEvent

    /** The recipes tab's buttons: the tag sheet, a new recipe, the purchase sheet. */
    object AddTag : RecipeEvent
    object CreateRecipe : RecipeEvent
    object BecomeProClicked : RecipeEvent
}
