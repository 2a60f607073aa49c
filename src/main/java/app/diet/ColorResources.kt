package app.diet

/** The colour group of a category in the categories asset (its `colorGroup`, by name). */
enum class ColorResources { BLUE, GREEN, RED, YELLOW }
