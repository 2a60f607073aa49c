/*
 * Holds one named answer together with the list of its allowed choices.
 */
package app.nutrition

import app.model.KetoFormDto

data class KetoForm(
    val name: String,
    val answer: String,
    val availableAnswers: List<String>
) {
    /**
     * Copies all three fields unchanged.
     */
    fun toKetoFormDto(): KetoFormDto = KetoFormDto(name, answer, availableAnswers)
}
