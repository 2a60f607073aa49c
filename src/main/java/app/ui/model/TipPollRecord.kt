package app.ui.model

/** One poll answer as a page shows it: its text, share of the votes and vote total. */
data class TipPollRecord(
    val id: Long,
    val text: String,
    val percentage: Int,
    val totalVotes: Int
)
