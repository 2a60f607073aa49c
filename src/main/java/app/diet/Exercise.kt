/*
 * Base for logged exercises that holds timing, weight, MET, description and a mutable multiplier,
 * and turns the session time into an Energy amount through calculate. Subclasses supply rate,
 * isRunning and copyWith, and withStart wraps copyWith so that the multiplier survives copying.
 */
package app.diet

import java.util.Calendar
import java.util.Date

/**
 * Base for logged exercises; identity is startMillis plus endMillis only. Sealed: the five kinds
 * in this package are all there are, so a when over them needs no else.
 */
sealed class Exercise<T : TimeProvider>(
    val startMillis: Long,
    val endMillis: Long,
    private val rawStartDate: Date?,
    val weight: Float,
    val met: Float,
    val description: String,
    val session: T,
) : TrackerSource {
    /**
     * Falls back to the current time when no start date was given, so each read can return a
     * different Date.
     */
    val startDate: Date
        get() = rawStartDate ?: Calendar.getInstance().time
    abstract val rate: Float

    abstract val isRunning: Boolean

    abstract fun copyWith(startMillis: Long, newDate: Date): Exercise<T>

    fun withStartNow(): Exercise<T> {
        return withStart(startMillis, startDate)
    }

    fun withStart(newStartMillis: Long, newDate: Date): Exercise<T> {
        val new = copyWith(newStartMillis, newDate)
        // copyWith builds a fresh instance whose multiplier starts at 1f, so it is carried over
        // here.
        new.multiplier = multiplier
        return new
    }

    var multiplier = 1f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so different exercise kinds with equal millis are not equal.
        if (other?.javaClass != javaClass) return false

        other as Exercise<*>

        if (startMillis != other.startMillis) return false
        if (endMillis != other.endMillis) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startMillis.hashCode()
        result = 31 * result + endMillis.hashCode()
        return result
    }

    private val energyCache = Energy.FACTORY.create(0f, EnergyUnit)
    val metricCache: Energy
        get() {
            // One Energy object is reused: each read recomputes from rate, multiplier and session
            // time, overwrites its last input and returns the same instance.
            energyCache.setLastInput(
                calculate(
                    rate = rate,
                    weight = multiplier,
                    amount = session.time.value
                )
            )
            return energyCache
        }

    companion object {
        fun calculate(rate: Float, weight: Float, amount: Float): Float {
            // Example: rate 2880, weight 1 and amount 30 give 2880 / 1440 * 30 = 60.
            return rate * weight / (24 * 60).toFloat() * amount
        }
    }
}
