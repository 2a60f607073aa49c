/*
 * Records whether data is migrated, along with the local time zone offset and the UTC time in
 * milliseconds.
 */
package app.date

import com.soywiz.klock.DateTimeTz

data class DateMetadata(
    val isMigrated: Boolean,
    val timezoneOffset: Long,
    val actualUTCDateTime: Long
) {
    /**
     * Reads the current local time once, so the offset and the UTC value describe the same moment.
     */
    constructor(isMigrated: Boolean) : this(isMigrated, DateTimeTz.nowLocal())
    private constructor(isMigrated: Boolean, range: DateTimeTz) : this(
        isMigrated,
        range.offset.time.millisecondsLong,
        range.utc.unixMillisLong
    )

    companion object
}
