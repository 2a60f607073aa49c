package app.entity

/**
 * A server recipe the user reported, hidden from lists (table `blacklist`).
 */
data class BlacklistEntry(
    val remoteId: Long
)
