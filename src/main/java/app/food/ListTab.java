/*
 * Four list tabs, in ordinal order: search, favorites, recipes, catalogue.
 */
package app.food;

public enum ListTab {
    SEARCH,
    FAVORITES,
    RECIPES,
    CATALOGUE
}
