package app.usecase

import app.data.repository.StateRepository
import app.model.UserNameDto
import app.nutrition.UserName as RegionModel
import time.DayDate as DateHelper
import app.model.toRegionModel
import usecase.SuspendUseCaseWithInput

/**
 * Use case for loading a region by index and mapping it to RegionModel.
 */
class GetPortionUseCase(
    private val repository: StateRepository,
) : SuspendUseCaseWithInput<DateHelper, RegionModel>() {

    override suspend fun doExecute(input: DateHelper): RegionModel {
        // Only portionIndex from the input is used; it is passed to the repository as a region id.
        return loadPortion(input.dayNumber)
    }

    protected suspend fun loadPortion(index: Int): RegionModel =
        (repository.loadRegionById(index) as UserNameDto).toRegionModel()

}
