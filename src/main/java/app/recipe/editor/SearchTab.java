/*
 * Four search tabs: Search, QuickFood, Recent and Favorite.
 */
package app.recipe.editor;

public enum SearchTab {

    Search,
    QuickFood,
    Recent,
    Favorite
}
