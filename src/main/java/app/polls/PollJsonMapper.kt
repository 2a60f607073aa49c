/*
 * Copies a poll DTO's name, answer and available answers into the stored JSON form.
 */
package app.polls

import app.model.KetoFormDto
import keto.droid.zenrovel.com.ketodiettracker.data.local.shared.polls.KetoFormToJson

fun KetoFormDto.toKetoFormJson(): KetoFormToJson {
    return KetoFormToJson(
        name = name,
        answer = answer,
        availableAnswers = availableAnswers
    )
}
