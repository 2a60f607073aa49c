/*
 * Three singleton load outcomes: still loading, loaded, or nothing to show.
 */
package app.food.copy

sealed class ConsumedState() {
    object Loading : ConsumedState()
    object Loaded : ConsumedState()
    object Empty : ConsumedState()
}
