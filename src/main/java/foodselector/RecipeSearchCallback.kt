/*
 * Most methods are defaults that wrap their arguments in a RecipeEvent and pass it to
 * processEvent. The implementer supplies processEvent plus the host-only actions: onAddTag,
 * onCreateRecipe, onBecomeProClicked and onAddedToFavorites. recipeActions returns this same
 * object, so recipe cards report through the same handler as the tab.
 */
package foodselector

import app.activity.BreakdownTypeModel
import app.activity.SortOrderModel
import app.food.RecipeEvent
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.SortOrder
import app.nutrition.Source
import post.EatableType

/**
 * What the food selector's recipes tab (RecipeSearchHolder) reports. Each action the selector's view
 * model knows becomes a [RecipeEvent] through [processEvent] (the selector's event handler holds one);
 * the tag sheet, the recipe editor, the purchase sheet and favourites are the host's to open.
 */
interface RecipeSearchCallback : RecipeActions {
    /**
     * This is the single sink for every default method, so replacing it reroutes them all.
     */
    val processEvent: (RecipeEvent) -> Unit

    /** The actions of one recipe card. */
    val recipeActions: RecipeActions get() = this

    /** A tap on a group's header folds or unfolds the group. */
    fun onGroupClicked(groupType: EatableType) = processEvent(RecipeEvent.GroupTypeChanged(groupType))

    /**
     * View more selects the group, whereas a header tap toggles it.
     */
    fun onViewMore(groupType: EatableType) = processEvent(RecipeEvent.GroupTypeSelected(groupType))

    /**
     * Every edit of the text is sent, not only the final query.
     */
    fun onQueryChange(query: String) = processEvent(RecipeEvent.SearchQueryChanged(query))

    /**
     * Clearing sends the same event as a query of "", as if all the text were deleted.
     */
    fun onQueryClear() = processEvent(RecipeEvent.SearchQueryChanged(""))

    /**
     * The event carries no text of its own.
     */
    fun onSubmitSearch() = processEvent(RecipeEvent.Submit)

    /**
     * There is no default, so the host opens the tag sheet itself.
     */
    fun onAddTag()

    /**
     * The host opens the recipe editor.
     */
    fun onCreateRecipe()

    /** Searches again with the other applied tags ([tags] are the applied tags' names; the view model keeps their ids). */
    fun onTagRemove(tag: Source, tags: Set<String>) =
        processEvent(RecipeEvent.ApplySelectRecipeTags(tags.filter { it != (tag as? Source.Remote)?.name }.map { Source.Remote(it, 0) }.toSet()))

    /**
     * An empty set removes every applied tag at once.
     */
    fun onRemoveAllTags() = processEvent(RecipeEvent.ApplySelectRecipeTags(emptySet()))

    /** Asks for the page after [page] of the recipe search (tags or a query). */
    fun onLoadMore(page: Int) = processEvent(RecipeEvent.RequestNextRecipeSearchPage(page))

    /** Turns the A-Z order shown ([current]) to Z-A and back. */
    fun onSortTypeSwitch(current: SortOrder) = processEvent(
        RecipeEvent.SortOrderChanged(
            if (current == SortOrder.AZ) SortOrderModel.ALPHABETIC_INVERSE else SortOrderModel.ALPHABETIC,
            BreakdownTypeModel.ALL
        )
    )

    /**
     * The event carries the recipe's source and its new selected state.
     */
    override fun onRecipeSelected(recipe: Candidate, selected: Boolean) =
        processEvent(RecipeEvent.EatableToggled(recipe.source, selected))

    /** Opens the recipe's info sheet. */
    override fun onRecipeClicked(recipe: Candidate) = processEvent(RecipeEvent.EatableSelected(recipe.source))
}

/** The actions of one recipe card of the recipes tab. */
interface RecipeActions {
    fun onRecipeSelected(recipe: Candidate, selected: Boolean)
    fun onRecipeClicked(recipe: Candidate)
    /**
     * Neither this nor the favourites action has a default, so every implementer must provide
     * both.
     */
    fun onBecomeProClicked()
    fun onAddedToFavorites(recipe: Entry, isFavorite: Boolean)
}
