/*
 * Closed set of events a food selector emits; RationCreatorProcessor acts on Dismissed and
 * NutrientsSelected, and ActionProcessor.process republishes every event.
 */
package app.food

import app.diet.CandidatesNutrientsModel
import app.nutrition.Candidate
import app.nutrition.Entry
import app.recipe.editor.SearchTab

sealed interface SelectorEvent {

    object Dismissed : SelectorEvent

    class NutrientsSelected(val nutrients: CandidatesNutrientsModel) : SelectorEvent

    /**
     * Both maps are mutable and stored by reference, so a receiver that changes them changes what
     * the sender holds.
     */
    class SelectionsChanged(
        val selected: MutableMap<Candidate, Boolean>, val modified: MutableMap<Candidate, Boolean>
    ) : SelectorEvent

    class ModelToggled(val model: Entry, val selected: Boolean) : SelectorEvent

    class CandidateSelected(
        val candidate: Candidate,
        val selected: Boolean,
        val selectionSource: SearchTab
    ) : SelectorEvent

}
