/*
 * Maps a remote source to RegionState.Remote with its id, name and region, and maps a local source
 * to Unknown.
 */
package app.model

fun RecipesSource.toRecipesState() : RegionState = when(this) {
    is RecipesSource.Local -> RegionState.Unknown
    is RecipesSource.Remote -> RegionState.Remote(this.id, this.name, this.region)
}
