/*
 * Form events: a start signal, and a picked answer with its question and options.
 */
package app.renrivia

import app.renrivia.TipCategory as QueryScope

sealed interface FormEvent : CatEvent {

    object Started : FormEvent

    class AnswerSelected(
        val progressQuestion: QueryScope,
        val answerKey: PollAnswer,
        val availableAnswers: List<String>
    ) : FormEvent
}
