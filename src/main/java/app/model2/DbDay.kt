package app.model2

import r3.f_2
import java.util.Date

/**
 * Represents a day in the db.
 */
data class DbDay(val dateTime: Long) {

    constructor(d: Double) : this(f_2.M(f_2.w(d)))
    constructor(i: Int) : this(f_2.M(r3.a_2.j(i)))

    constructor(dateTime: Date) : this(
        f_2.w(
            f_2.B(t3.a_2.b(dateTime)).e()
        )
    )

    /**
     * Printed as DBDay, not DbDay, matching the other model toString names.
     */
    override fun toString() = "DBDay(dateTime=$dateTime)"
}
