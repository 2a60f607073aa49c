package app.entity

/** One answer of a poll on a tip page, as the tip screens read it. */
data class TipPoll(
    val pageId: Long,
    val tipPollId: Long,
    val placeholder: String,
    val percentage: Int,
    val totalVotes: Int
)
