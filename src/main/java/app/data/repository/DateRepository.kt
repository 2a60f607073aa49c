package app.data.repository

import f4.b_2
import f4.h_2
import id.f_2
import id.g_2
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

interface DateRepository {

    interface DateSubscriptions {
        fun observeDates(): h_2<Date?>
        fun advanceDayAsync(): b_2
        fun retreatDayAsync(): b_2
        fun setDateAsync(date: Date): b_2
    }

    val dateSubscriptions: DateSubscriptions
    val dateFlow: Flow<r3.a_2>
    fun getCurrentDayNumber(): Int

    class DateRepositoryImpl : DateRepository {
        private val dateState: MutableStateFlow<r3.a_2> =
            MutableStateFlow(value = r3.a_2.a(DateHelper.dieDay()))

        override val dateFlow: Flow<r3.a_2>
            get() = dateState.asStateFlow()

        override val dateSubscriptions = object : DateSubscriptions {
            override fun observeDates(): h_2<Date?> {
                return g_2.b(dateFlow)
                    .O { it.z().toDate() }
            }

            override fun advanceDayAsync(): b_2 {
                return f_2.c {
                    advanceDay()
                }
            }

            override fun retreatDayAsync(): b_2 {
                return f_2.c {
                    retreatDay()
                }
            }

            override fun setDateAsync(date: Date): b_2 {
                return f_2.c {
                    // The day number is taken from the date's year, month and day in the default
                    // time zone; the time of day is dropped.
                    setDayNumber(computeDayNumber(date))
                }
            }
        }

        override fun getCurrentDayNumber(): Int {
            return dateState.value.z()
        }

        suspend fun advanceDay() {
            // Adds one day to the current day number and turns the result back into a day number
            // before emitting.
            val nextDate = r3.f_2.V(r3.a_2.j(dateState.value.z()), r3.x_2.a(1))
            dateState.emit(r3.a_2.a(r3.f_2.v(nextDate)))
        }

        suspend fun retreatDay() {
            val prevDate = r3.f_2.T(r3.a_2.j(dateState.value.z()), r3.x_2.a(1))
            dateState.emit(r3.a_2.a(r3.f_2.v(prevDate)))
        }

        suspend fun setDayNumber(dayNumber: Int) {
            dateState.emit(r3.a_2.a(dayNumber))
        }
    }

    companion object DateHelper {
        fun Int.toDate(): Date {
            // The default zone's raw offset is subtracted; daylight saving is not taken into
            // account.
            return Date(r3.f_2.M(r3.a_2.j(this)) - TimeZone.getDefault().rawOffset)
        }

        // Converts a calendar date to its day number.
        private fun computeDayNumber(date: Date): Int {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            // Calendar months count from 0, so March arrives as 2 and is passed on as 3.
            val month = calendar.get(Calendar.MONTH) + 1 // Calendar.MONTH is 0-based
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            return r3.a_2.c(year, month, day)
        }

        fun dieDay(): Int  {
            val now = r3.j.d()
            return r3.a_2.b(now.r(), now.i(), now.c())
        }
    }
}
