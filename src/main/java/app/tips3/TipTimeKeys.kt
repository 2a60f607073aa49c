/*
 * Holds an optional klock start time and unblock span for timed tips. It gives value equality and
 * the time left until unblocking.
 */
package app.tips3

import com.soywiz.klock.DateTime as Amount
import com.soywiz.klock.TimeSpan as DayMath

class TipTimeKeys(val timerStartTime :Amount?, val unblockAfterSpan :DayMath?) {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true
		if (other !is TipTimeKeys) return false

		if (timerStartTime != other.timerStartTime) return false
		if (unblockAfterSpan != other.unblockAfterSpan) return false
		return true
	}

	override fun hashCode(): Int =
		(timerStartTime?.hashCode() ?: 0) * 31 + (unblockAfterSpan?.hashCode() ?: 0)

	/**
	 * Computed as start plus span minus now, so it turns negative once that moment passes. It is
	 * null if either key is missing.
	 */
	val unblockAt: DayMath? get() =

		if (timerStartTime != null && unblockAfterSpan != null) {

			timerStartTime.plus(unblockAfterSpan).minus(Amount.now())
		}
		else null

	override fun toString(): String {

		return "TipTimeKeys(timerStartTime=$timerStartTime, unblockAfterSpan=$unblockAfterSpan)"
	}
}
