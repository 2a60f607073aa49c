package app.recipe.editor;

/**
 * Tabs of the food search screen.
 */
public enum SearchTab {

    Search,
    Melvano,
    Recent,
    Favorite
}
