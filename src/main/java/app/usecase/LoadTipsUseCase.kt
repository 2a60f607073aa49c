package app.usecase

import app.data.repository.DietRepository
import app.settings.RegionRepository
import usecase.SuspendUseCaseWithInput

class LoadTipsUseCase(
  private val tipsRepository: DietRepository,
  private val regionSharedSource: RegionRepository
) : SuspendUseCaseWithInput<Unit, TipsRequest>() {

  /**
   * The region is read on every call and passed along with the entry id and force flag.
   */
  override suspend fun doExecute(input: TipsRequest) {
    tipsRepository
      .syncEntry(input.entryId, regionSharedSource.getRegion(), input.force)
  }
}
