package app.usecase

import app.data.repository.TrackingRepository
import app.model.ConsumedTrackDto
import app.model.FoodTrackDto
import app.nutrition.DiarySource
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.toActionModel
import app.nutrition.toMealType
import usecase.SuspendUseCaseWithInput

/**
 * Sends tracked foods to the in-house tracking repository.
 *
 * Only entries backed by a remote food key are sent; nothing is sent when no such entry remains.
 */
class TrackConsumedRemoteUseCase(
    private val inHouseTrackingRepository: TrackingRepository
) : SuspendUseCaseWithInput<TrackedNutritionData, Unit>() {

  override suspend fun doExecute(tracked: TrackedNutritionData) {
    val trackList =
        tracked.tracked.mapNotNull { (query, entry) ->
          val (model, _, txn) = entry
          val sourceId = model.id
          val ingredientId = sourceId.getSourceId()
          // Only Food models from a food source with a remote key are sent; every other entry is
          // dropped without notice.
          if (model is Food &&
              sourceId is DiarySource.FoodSource &&
              ingredientId is FoodKey.Remote) {
            // The backend knows the serving by its remote id (a search result has no local id); a
            // remote entry without one throws here, which aborts the whole batch before anything is sent.
            FoodTrackDto(
                id = ingredientId.remoteId,
                servingId = txn.remoteId!!,
                regionCodeDto = ingredientId.region.toDomain(),
                source = query.toActionModel(),
            )
          } else {
            null
          }
        }

    val dietPart =
        ConsumedTrackDto(
            consumables = trackList,
            breakdown = tracked.targetBreakdown.toMealType(),
        )
    // The meal type alone is never sent; with no remote entries the repository is not called.
    if (dietPart.consumables.isEmpty()) {
      return
    }
    inHouseTrackingRepository.trackConsumption(dietPart)
  }
}
