/*
 * Wraps a session DAO as the repository for fasts. Reads load session records and turn each one
 * into a Fast through toDto. Writes turn a Fast into an entity through FastMapper before handing
 * it to the DAO. The implementation holds no state besides the DAO, so every call goes straight
 * through to it. The interface's companion object holds the fixed plan presets that getPlans
 * returns.
 */
package app.activity2

import app.database.dao.SessionDao
import app.entity.DayDateTime
import app.entity.FastEntity
import app.model2.DbDay
import fasting.model.Fast
import fasting.FastMapper
import fasting.FastSettingsDto
import fasting.PlanType
import com.soywiz.klock.DateTimeTz as DateRange2
import time.DayMath

interface FastingRepository {
    suspend fun saveFastWindow(id: Long, from: DateRange2, to: DateRange2)
    suspend fun getCurrentFast(): Fast?

    suspend fun getAllFasts(): List<Fast>
    suspend fun removeAll(range: DateRange2)
    suspend fun deleteFast(id: Long)
    suspend fun getPlans(): List<FastSettingsDto>

    suspend fun insertFast(fast: Fast): Long
    suspend fun replaceFast(fast: Fast)
    suspend fun getFastsEndingOn(day: Int): List<Fast>
    suspend fun getFastsOnDay(day: Int): List<Fast>

    suspend fun getLatestFast(): Fast?

    class FastingRepositoryImpl(
        private val fastingDAO: SessionDao,
    ) : FastingRepository {
        // Builds a FastingEnd entity holding only the id and the two times, each wrapped as
        // DayDateTime. It writes that entity through saveSessionPart rather than saving a whole
        // session.
        override suspend fun saveFastWindow(id: Long, from: DateRange2, to: DateRange2) =
            fastingDAO.saveSessionPart(
                FastEntity.FastingEnd(
                    id = id,
                    datetimeStart = DayDateTime(from),
                    datetimeEnd = DayDateTime(to)
                )
            )

        override suspend fun getCurrentFast() = fastingDAO.getCurrentSession()?.toDto()

        override suspend fun getAllFasts(): List<Fast> =
            fastingDAO.loadAllSessions().map { it.toDto() }

        override suspend fun removeAll(range: DateRange2) = fastingDAO.clearSessions()

        override suspend fun deleteFast(id: Long) = fastingDAO.deleteSessionById(id)

        // Returns the five companion presets in a fixed order: circadian, 16:8, 18:6, 20:4, then
        // custom. The list is new on each call, but the presets in it are the same shared
        // instances.
        override suspend fun getPlans(): List<FastSettingsDto> {
            return listOf(
                circadianPlan,
                inter16_8Plan,
                inter18_6Plan,
                inter20_4Plan,
                customPlan,
            )
        }

        // Answers the id of the new row. The DAO result is cast with as Long, which throws
        // ClassCastException if it is any other type.
        override suspend fun insertFast(fast: Fast): Long {
            val entity = FastMapper.toEntity(fast)
            // The DAO's update inserts the row and answers its new id; its saveSession is the UPDATE.
            return fastingDAO.update(entity) as Long
        }

        // Goes through saveSession, the UPDATE path named above, so nothing is returned.
        override suspend fun replaceFast(fast: Fast) {
            fastingDAO.saveSession(FastMapper.toEntity(fast))
        }

        // Wraps the integer day as DbDay and maps each loaded session through toDto.
        override suspend fun getFastsEndingOn(day: Int): List<Fast> =
            fastingDAO.loadSessionsByDate(DbDay(day)).map { it.toDto() }


        override suspend fun getFastsOnDay(day: Int): List<Fast> {
            // Only when no fast started on that day are the fasts that span that day read instead.
            val records = fastingDAO.getSessionsStartingOn(DbDay(day)).ifEmpty {
                // If this query also finds no rows, the result is an empty list.
                fastingDAO.getSessionsCovering(DbDay(day))
            }
            return records.map { it.toDto() }
        }

        override suspend fun getLatestFast(): Fast? = fastingDAO.getLatestSession()?.toDto()
    }

    /**
     * Each preset's goal and feeding values are hours converted by DayMath.fromHours. In the four
     * fixed plans the two add up to 24, for example 13 + 11 and 16 + 8.
     */
    companion object {
        val circadianPlan = FastSettingsDto(
            plan = PlanType.CIRCADIAN,
            goalValue = DayMath.fromHours(13.0),
            feedingValue = DayMath.fromHours(11.0)
        )
        val inter16_8Plan = FastSettingsDto(
            plan = PlanType.INTER_16_8,
            goalValue = DayMath.fromHours(16.0), feedingValue = DayMath.fromHours(8.0)
        )
        val inter18_6Plan = FastSettingsDto(
            plan = PlanType.INTER_18_6,
            goalValue = DayMath.fromHours(18.0),
            feedingValue = DayMath.fromHours(6.0)
        )
        val inter20_4Plan = FastSettingsDto(
            plan = PlanType.INTER_20_4,
            goalValue = DayMath.fromHours(20.0),
            feedingValue = DayMath.fromHours(4.0)
        )
        /**
         * The custom preset starts with an 8-hour goal and a 0-hour feeding value, so its pair
         * adds up to 8 rather than 24.
         */
        val customPlan = FastSettingsDto(
            plan = PlanType.CUSTOM,
            goalValue = DayMath.fromHours(8.0),
            feedingValue = DayMath.fromHours(0.0)
        )
    }
}
