/*
 * Keeps shared DateTimeFormat instances built from pattern strings through createFormat; only
 * hoursMinutesSecondsFormat is public.
 */
package time

public interface TimeFormats {

    public companion object Formats {
        private val timeWithMillisFormat = createFormat("HH:mm:ss.SSS")
        val hoursMinutesSecondsFormat = createFormat("HH:mm:ss")

        private val allFormats = listOf(timeWithMillisFormat, hoursMinutesSecondsFormat)

        fun createFormat(pattern: String): DateTimeFormat {
            return DateTimeFormat(pattern)
        }
    }
}
