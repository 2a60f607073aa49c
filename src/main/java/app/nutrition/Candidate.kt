/*
 * Pairs an entry with a chosen serving and a selection flag.
 */
package app.nutrition

data class Candidate(
    override val source: Entry,
    override val serving: ServingCalculator.Serving,
    val isSelected: Boolean
) : ServingCalculator()
