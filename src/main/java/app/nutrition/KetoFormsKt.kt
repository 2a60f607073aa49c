/*
 * Maps a KetoFormDto back to a KetoForm, copying all three fields unchanged.
 */
package app.nutrition

import app.model.KetoFormDto

fun KetoFormDto.toKetoForm(): KetoForm =
    KetoForm(name, answer, availableAnswers)
