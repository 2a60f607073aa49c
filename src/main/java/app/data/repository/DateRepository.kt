/*
 * Holds the selected day in a state flow that starts on today and moves by whole days or jumps to
 * a given date. The same state is exposed as a coroutine flow and, for RxJava callers, as a
 * Flowable of java.util.Date. Completables run the suspend steps when they are subscribed. The
 * companion converts between klock dates, their encoded ints, DayDate and java.util.Date.
 */
package app.data.repository

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxCompletable
import time.DayDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.soywiz.klock.Date as KDate

interface DateRepository {

    interface DateSubscriptions {
        fun observeDates(): Flowable<Date>
        fun advanceDayAsync(): Completable
        fun retreatDayAsync(): Completable
        fun setDateAsync(date: Date): Completable
    }

    val dateSubscriptions: DateSubscriptions
    val dateFlow: Flow<KDate>
    fun getCurrentDayNumber(): Int

    class DateRepositoryImpl : DateRepository {
        private val dateState: MutableStateFlow<KDate> =
            MutableStateFlow(value = KDate(Defaults.defaultDay()))

        override val dateFlow: Flow<KDate>
            get() = dateState.asStateFlow()

        override val dateSubscriptions = object : DateSubscriptions {
            override fun observeDates(): Flowable<Date> {
                // StateFlow replays its current day to each new subscriber, and emitting a day
                // equal to the current one notifies nobody.
                return dateFlow.asFlowable()
                    .map { it.encoded.toDate() }
            }

            override fun advanceDayAsync(): Completable {
                return rxCompletable {
                    advanceDay()
                }
            }

            override fun retreatDayAsync(): Completable {
                return rxCompletable {
                    retreatDay()
                }
            }

            override fun setDateAsync(date: Date): Completable {
                return rxCompletable {
                    setDayNumber(computeDayNumber(date))
                }
            }
        }

        override fun getCurrentDayNumber(): Int {
            return dateState.value.encoded
        }

        suspend fun advanceDay() {
            // Stepping from the day's start lets klock roll over months and years, e.g. 31
            // December becomes 1 January.
            val nextDate = dateState.value.dateTimeDayStart + 1.days
            dateState.emit(nextDate.date)
        }

        suspend fun retreatDay() {
            val prevDate = dateState.value.dateTimeDayStart - 1.days
            dateState.emit(prevDate.date)
        }

        suspend fun setDayNumber(dayNumber: Int) {
            dateState.emit(KDate(dayNumber))
        }
    }

    companion object Defaults {
        fun Int.toDate(): Date {
            // klock's day start is midnight UTC, and subtracting the default zone's raw offset
            // gives local midnight; e.g. in UTC+2 it moves 00:00 UTC back two hours to 22:00 UTC
            // on the previous day. rawOffset leaves out daylight saving.
            return Date(KDate(this).dateTimeDayStart.unixMillisLong - TimeZone.getDefault().rawOffset)
        }

        /** The start of [dayNumber]'s day, as [toDate] gives it. */
        fun dayToDate(dayNumber: Int): Date = dayNumber.toDate()

        fun toDate(day: DayDate): Date = day.dayNumber.toDate()

        // Converts a calendar date to its day number.
        fun computeDayNumber(date: Date): Int {
            // The calendar uses the default time zone, so the day matches what the user's clock
            // shows for that instant.
            val calendar = Calendar.getInstance()
            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1 // Calendar.MONTH is 0-based
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            return KDate(year, month, day).encoded
        }

        fun defaultDay(): Int  {
            val now = DateTimeTz.nowLocal()
            return KDate(now.yearInt, now.month1, now.dayOfMonth).encoded
        }

        /** Today, as the day the diet starts on when the user has not picked one. */
        fun defaultDate(): DayDate = DayDate(defaultDay())
    }
}
