package diet

/**
 * A categories asset (named by the path_categories_* strings) as Gson reads it: the food
 * categories of one language.
 */
class Response(val categories: List<Category>)
