/*
 * Maps zone abbreviations to DayMath offsets, with a vararg constructor and a defaults table.
 */
package time

import java.io.Serializable

data class TimezoneNames(
    val namesToOffsets: Map<String, DayMath>,
) : Serializable {
    /**
     * toMap keeps the last pair for a repeated name.
     */
    constructor(vararg tz: Pair<String, DayMath>) : this(tz.toMap())
    
    companion object TimezoneNamesFactory {
        // GMT and UTC both map to a zero offset.
        val defaults: TimezoneNames = TimezoneNames(
            "PDT" to DayMath.fromHours(-7.0),
            "PST" to DayMath.fromHours(-8.0),
            "GMT" to DayMath.fromHours(0.0),
            "UTC" to DayMath.fromHours(0.0),
        )
    }
    
}
