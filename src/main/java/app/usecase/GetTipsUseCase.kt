/*
 * Produces the tip list for display as a Flow. Each list from DietRepository passes through
 * updateTipPrices, then sortTips, then toUi. Without a purchase, updateTipPrices picks one locked
 * tip to start a timer on and saves that start through the same repository before the list is
 * emitted.
 */
package app.usecase

import app.data.repository.DietRepository
import app.model.LanguageCode
import app.model.RecipeOrderComparator
import app.model.TipDto
import app.model.toUi
import app.settings.countryOrDefault
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.Locale
import usecase.ParamFlowUseCase
import app.tipmodel.Tip as TipUiModel

class GetTipsUseCase(
    private val purchaseRepository : PurchasePreferences,
    private val tipsRepository : DietRepository
) : ParamFlowUseCase<GetTipsUseCase.TipsParams, List<TipUiModel>>() {

    data class TipsParams(
        val loadRemote: Boolean
    )

    /**
     * The device country and purchase state are read inside the flow builder, so they are read
     * again each time the flow is collected rather than once at creation.
     */
    override fun createFlow(parameters: TipsParams): Flow<List<TipUiModel>> {
        return flow {
            val locale = Locale.getDefault()
            val countryModel = LanguageCode.LanguageCodeValue(locale.countryOrDefault())
            val purchasePresent = purchaseRepository.hasPurchase()

            // Remote mode emits once per upstream emission, so updateTipPrices and saveTimerStart
            // run again for every list the repository sends; local mode emits once and completes.
            if(parameters.loadRemote){
                tipsRepository.observeDiaryEntries(countryModel, purchasePresent)
                    .map { sortTips(updateTipPrices(it, purchasePresent)).map{it.toUi()} }
                    .collect {
                        emit(it)
                    }
            }else{
                val tips = tipsRepository.loadDiaryEntries(countryModel)
                emit( sortTips(updateTipPrices(tips, purchasePresent)).map{it.toUi()})
            }

        }
    }

    /**
     * Runs after updateTipPrices, so only tips that survived filtering are ordered.
     */
    private fun sortTips(tipsIn: List<TipDto>) : List<TipDto>{
        val result = tipsIn.sortedWith(RecipeOrderComparator)
        return result
    }

    /**
     * With a purchase, tips whose unblock is due are dropped and every remaining lock is cleared.
     */
    private suspend fun updateTipPrices(tipsIn: List<TipDto>, purchasePresent: Boolean) : List<TipDto> {
        if(purchasePresent){
            return tipsIn
                .filter { !it.isUnblockDue() }
                .map { it.copy(unblockAfter = null) }

        }else{
            // Locked tips are announced ones that still have an unblockAfter, ordered by ascending
            // orderNumber, so index 0 is the lowest-numbered one.
            val locked = tipsIn
                .filter { it.isAnnounce && it.unblockAfter != null }
                .sortedWith(ItemComparator())

            val activated = locked.filter { it.readTime != null  }

            val announced = locked.filter { it.readTime == null }

            // With no unread locked tip there is nothing to start a timer on, so the list is
            // returned whole, due tips included.
            if(announced.isEmpty()){
                return tipsIn
            }

            // The timer starts at the first activated tip's read time, otherwise at the first locked tip's persist time
            val (persistedAt, tipId) = if(activated.isEmpty()){
                announced[0].persistedAt to announced[0].tipId
            }else{
                // The tip is always the first unread one even when the time comes from a read tip:
                // with orderNumbers 1 (read at T1), 2 and 3 (unread), tip 2 gets start time T1.
                activated.first().readTime!! to announced[0].tipId
            }

            // Persisted before the list is emitted, so the stored start matches the timerStartAt
            // set below.
            tipsRepository.saveTimerStart(tipId.value, persistedAt.unixMillis)

            // Due tips are dropped, and only the chosen tip gets timerStartAt; every other tip is
            // kept unchanged.
            return tipsIn.filter { !it.isUnblockDue() }
                .map { if(it.tipId == tipId)
                    it.copy(timerStartAt = persistedAt)
                else
                    it }
        }
    }

    /**
     * Orders tips by orderNumber alone.
     */
    private class ItemComparator : Comparator<TipDto> {
        override fun compare(o1: TipDto, o2: TipDto): Int {
            return compareValues(o1.orderNumber, o2.orderNumber)
        }
    }

}
