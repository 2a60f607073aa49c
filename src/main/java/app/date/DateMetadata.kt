package app.date

import r3.f_2
import r3.j
import r3.x_2
import r3.z_2

data class DateMetadata(
    val isMigrated: Boolean,
    val timezoneOffset: Long,
    val actualUTCDateTime: Long
) {
    /**
     * Offset and UTC time are both taken from the same value read once, so they describe one
     * moment.
     */
    constructor(isMigrated: Boolean) : this(isMigrated, f_2.b.q())
    private constructor(isMigrated: Boolean, range: j) : this(
        isMigrated,
        x_2.v(z_2.j(range.j())),
        f_2.M(range.q())
    )

    companion object
}
