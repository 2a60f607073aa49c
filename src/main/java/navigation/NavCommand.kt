package navigation

/**
 * The three kinds of command that CommandExecutor maps to fragment transactions.
 */
sealed interface NavCommand {

    /** Replace the current screen with [screen] without adding a back entry. */
    data class New(val screen: Screen) : NavCommand

    /** Open [screen] on top of the current one, adding a back entry. */
    data class Next(val screen: Screen) : NavCommand

    /** Go back; if [includeCurrent] is true pop the whole back stack. */
    data class Back(val includeCurrent: Boolean = false) : NavCommand
}
