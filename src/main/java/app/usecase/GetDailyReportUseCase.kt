/*
 * Loads the stored poll entry for the given date value from StateRepository and converts it to the
 * nutrition Gender; a missing entry yields null.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.toNutritionGender
import app.nutrition.Gender
import usecase.SuspendUseCaseWithInput
import kotlin.Int as DateValue

class GetDailyReportUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<GetDailyReportUseCase.Params, Gender?>() {

    @JvmInline
    value class Params(val date: DateValue)

    override suspend fun doExecute(input: Params): Gender? =
        (repository.loadPollEntry(input.date) as app.model.Gender?)?.toNutritionGender()
}
