package app.nutrition

/**
 * A food offered together with a serving value, plus whether it is currently selected.
 */
data class Candidate(
    override val consumable: Entry,
    override val value: ServingCalculator.Serving,
    val isSelected: Boolean
) : ServingCalculator()
