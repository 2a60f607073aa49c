package app.recipe.publish

/** What a switch or check box on the recipe's publish screen calls with its new checked state. */
typealias CheckedChangeCallback = (Boolean) -> Unit
