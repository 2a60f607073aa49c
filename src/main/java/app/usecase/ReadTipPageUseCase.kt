/*
 * Records the read progress of a tip, keyed by the device's current country.
 */
package app.usecase

import app.data.repository.DietRepository
import app.model.LanguageCode
import app.settings.countryOrDefault
import java.util.Locale
import usecase.SuspendUseCaseWithInput

class ReadTipPageUseCase(
    private val tipsRepository: DietRepository,
) : SuspendUseCaseWithInput<ReadTipPageUseCase.ReadTipParams, Unit>() {
  override suspend fun doExecute(tipParams: ReadTipParams) {
    val locale = Locale.getDefault()
    val countryCode = locale.countryOrDefault()
    // The language code is built from the default locale's country via countryOrDefault, read at
    // call time, so the entry that gets updated follows the device locale.
    val languageCode = LanguageCode.LanguageCodeValue(countryCode)
    tipsRepository.updateEntryStatus(
        tipParams.tipId,
        languageCode,
        tipParams.readPageIndex,
        tipParams.fullRead,
    )
  }

  data class ReadTipParams(
      val tipId: Long,
      val readPageIndex: Int,
      val fullRead: Boolean,
  )
}
