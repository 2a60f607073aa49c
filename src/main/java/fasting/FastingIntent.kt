package fasting

/**
 * What the fasting log sheet asks of its view model; each intent also reduces the log.
 */
sealed interface FastingIntent : FastingLogState {
    /** Remove the fast with this [id]. */
    class DeleteIntent(val id: Long) : FastingIntent
}
