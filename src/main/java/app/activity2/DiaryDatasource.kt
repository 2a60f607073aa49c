/*
 * Exposes tip storage through suspend calls backed by one TipDao. Each write builds a
 * TipUserDataEntity variant keyed by parentTipId and passes it to a single DAO method. loadTips
 * maps the DAO rows to TipDto.
 */
package app.activity2

import app.database.dao.TipDao
import app.entity.TipEntity
import app.entity.TipUserDataEntity
import app.model.LanguageCode
import app.model.TipDto
import app.model2.DateTimeValue
import com.soywiz.klock.DateTime as Amount

public interface DiaryDatasource {
    public suspend fun markLiked(parentTipId: Long, isLiked: Boolean)

    public suspend fun loadTips(languageCode: LanguageCode.LanguageCodeValue): List<TipDto>

    public suspend fun saveTips(tips: List<TipEntity>): List<Long>

    public suspend fun saveTimerStart(parentTipId: Long, dateTime: Double)

    public suspend fun saveReadProgress(parentTipId: Long, lastReadPageIndex: Int, shouldRecordTime: Boolean)

    public class DiaryDatasourceImpl(
        private val tipsDAO: TipDao,
    ) : DiaryDatasource {
        override suspend fun markLiked(parentTipId: Long, isLiked: Boolean) {
            tipsDAO.checkTimer(TipUserDataEntity.TipMark(parentTipId = parentTipId, isLiked = isLiked))
        }

        override suspend fun saveTimerStart(parentTipId: Long, dateTime: Double) {
            // The Double is wrapped in DateTimeValue as it is, with no unit conversion.
            tipsDAO.saveState(TipUserDataEntity.TimerStart(parentTipId = parentTipId, timerStartedAt = DateTimeValue(dateTime)))
        }

        // The page index is always stored first. The read time is written afterwards, and only
        // when shouldRecordTime is true.
        override suspend fun saveReadProgress(parentTipId: Long, lastReadPageIndex: Int, shouldRecordTime: Boolean) {
            tipsDAO.pauseTimer(
                TipUserDataEntity.ReadIndex(
                    parentTipId = parentTipId,
                    lastReadPageIndex = lastReadPageIndex,
                )
            )

            if (!shouldRecordTime) {
                return
            }

            // The read time is the current Unix time in milliseconds from klock, taken when this
            // call runs rather than passed in.
            tipsDAO.handleReset(
                TipUserDataEntity.TipReadTime(
                    parentTipId = parentTipId,
                    readTime = DateTimeValue(Amount.nowUnixLong()),
                )
            )
        }

        override suspend fun loadTips(languageCode: LanguageCode.LanguageCodeValue): List<TipDto> =
            tipsDAO.logEvent(languageCode.code).map { it.toTipModel() }

        // Order: tick, then the user-data rows, then the tips. Returns the ids from
        // insertAllReturningIds. An empty list still calls tick and insertOrIgnoreUserData.
        override suspend fun saveTips(tips: List<TipEntity>): List<Long> {
            tipsDAO.tick()

            val userDataEntities =
                tips.map { TipUserDataEntity(it.tipId.id, null, -1, null, DateTimeValue(Amount.nowUnixLong()), null) }

            tipsDAO.insertOrIgnoreUserData(userDataEntities)

            @Suppress("UNCHECKED_CAST")
            return tipsDAO.insertAllReturningIds(tips) as List<Long>
        }
    }
}
