/*
 * Holds a form question's name, its chosen answer and the offered answers.
 */
package app.model

data class KetoFormDto(
    val name: String,
    val answer: String,
    val availableAnswers: List<String>
)
