/*
 * Five recipe-creation stages, declared from INIT to PUBLISH.
 */
package app.recipe.editor;

public enum CreateStep {
    INIT,
    DESCRIPTION,
    INGREDIENTS,
    INSTRUCTIONS,
    PUBLISH
}
