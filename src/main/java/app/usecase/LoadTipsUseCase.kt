package app.usecase

import app.data.repository.DietRepository
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class LoadTipsUseCase(
  private val tipsRepository: DietRepository,
  private val regionSharedSource: RegionRepository
) : SuspendUseCaseWithInput<MarkTipParams, Unit>() {

  /**
   * The region is read on every call and passed along with the entry id and force flag.
   */
  override suspend fun doExecute(input: MarkTipParams) {
    tipsRepository
      .syncEntry(input.entryId, regionSharedSource.getRegion(), input.force)
  }
}

/**
 * Which tip to mark and how: [force] true sends a like, false a dislike (DietRepository.syncEntry).
 */
data class MarkTipParams(val entryId: Long, val force: Boolean)
