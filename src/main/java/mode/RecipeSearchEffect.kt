package mode

/** What the recipe search (RecipeSearchViewModel) tells its screen: the page was switched, or the search was left. */
sealed interface RecipeSearchEffect

/** The search switched between its search and content pages. */
object SearchToggled : RecipeSearchEffect

/** The search was dismissed. */
object SearchDismissed : RecipeSearchEffect
