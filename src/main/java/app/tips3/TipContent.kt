/*
 * Defines four kinds of tip content and one sort order across them. Each concrete class's
 * compareTo ranks first by kind. For two tips of the same kind it falls back to the interface
 * default, which compares orderNumber through TipOrder. Sorted ascending, alarms come first, then
 * unread Common tips, timers, locks and read Common tips.
 */
package app.tips3

sealed interface TipContent :Comparable<TipContent> {

	val tipColor :Int
	val tipCaptionColor :Int
	val tipImage :String
	val tipCaption :String
	val orderNumber :Int
}

object TipOrder {

	fun compare(tip :TipContent, other :TipContent): Int {

		// Ascending by orderNumber; equal numbers give 0, with no further tie-break.
		return tip.orderNumber.compareTo(other.orderNumber)
	}
}

sealed interface ReadableTip :TipContent {

	val wasRead :Boolean

	/**
	 * Default used by Common and Alarm only after their kind and read checks tie.
	 */
	override fun compareTo(other :TipContent): Int = ReadableTipCompare.compare(this, other)

	object ReadableTipCompare {

		fun compare(tip :ReadableTip, other :TipContent): Int {

			return TipOrder.compare(tip, other)
		}
	}
}

sealed interface TimedTip :TipContent {

	override fun compareTo(other :TipContent): Int = TimedTipCompare.compare(this, other)

	object TimedTipCompare {

		fun compare(timed :TimedTip, other :TipContent): Int {

			return TipOrder.compare(timed, other)
		}
	}
}

data class Common(

	override val tipColor :Int,
	override val tipCaptionColor :Int,
	override val tipImage :String,
	override val tipCaption :String,
	override val orderNumber :Int,
	override val wasRead :Boolean,

	) :ReadableTip {

	override fun compareTo(other :TipContent): Int {

		// An unread Common (false) sorts before a read one, since false < true. Equal flags fall
		// back to orderNumber.
		return when (other) {
			is Common -> if (wasRead != other.wasRead) wasRead.compareTo(other.wasRead) else super.compareTo(other)
			is Alarm -> 1
			is Timer -> if (wasRead) 1 else -1
			is Lock -> if (wasRead) 1 else -1
		}
	}
}

data class Alarm(

	override val tipColor :Int,
	override val tipCaptionColor :Int,
	override val tipImage :String,
	override val tipCaption :String,
	override val orderNumber :Int,
	override val wasRead :Boolean,

	):ReadableTip {

	override fun compareTo(other :TipContent): Int {

		// Alarm returns -1 against every other kind, so alarms always lead.
		return when (other) {
			is Alarm -> if (wasRead != other.wasRead) wasRead.compareTo(other.wasRead) else super.compareTo(other)
			is Common -> -1
			is Timer -> -1
			is Lock -> -1
		}
	}
}

data class Timer(

	override val tipColor :Int,
	override val tipCaptionColor :Int,
	override val tipImage :String,
	override val tipCaption :String,
	override val orderNumber :Int,
	val timeKeys :TipTimeKeys

	):TimedTip {

	override fun compareTo(other :TipContent): Int {

		// A Timer follows alarms and unread Common tips, but precedes locks and read Common tips.
		// For example, a Timer against a read Common gives -1.
		return when (other) {
			is Timer -> super.compareTo(other)
			is Common -> if (other.wasRead) -1 else 1
			is Alarm -> 1
			is Lock -> -1
		}
	}
}

data class Lock(

	override val tipColor :Int,
	override val tipCaptionColor :Int,
	override val tipImage :String,
	override val tipCaption :String,
	override val orderNumber :Int,
	val timeKeys :TipTimeKeys

	):TimedTip {

	override fun compareTo(other :TipContent): Int {

		// Lock mirrors Timer's answers, so swapped comparisons give opposite signs.
		return when (other) {
			is Timer -> 1
			is Common -> if (other.wasRead) -1 else 1
			is Alarm -> 1
			is Lock -> super.compareTo(other)
		}
	}
}
