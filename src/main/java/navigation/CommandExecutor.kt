/*
 * Turns a list of navigation commands into fragment transactions on one container: New replaces
 * without a back entry, Next replaces and records a back entry named by the screen key, and Back
 * pops one entry or the whole stack. A pending flag set through setPending makes the next
 * executeCommands call drop its whole list, and the flag then clears itself.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Mapper between [NavCommand] and FragmentManager operations.
 */
internal class CommandExecutor(
    private val fragmentManager: FragmentManager,
    private val container: Int,
    private val fragmentProvider: (Screen) -> Fragment
) {
    // When set, the next batch of commands is skipped.
    private var pending: Boolean = false

    fun executeCommands(commands: List<NavCommand>) {
        // Applies earlier queued transactions first, so the pops and replaces below act on a
        // settled back stack.
        fragmentManager.executePendingTransactions()
        val cmds = commands.takeIf { !pending }
        cmds?.forEach { command ->
            when (command) {
                is NavCommand.New -> replaceFragment(command.screen)
                is NavCommand.Next -> replaceFragmentWithBackStack(command.screen)
                is NavCommand.Back -> if (command.includeCurrent) popAll() else popTop()
            }
        }
        // The reset runs even when the batch was skipped, so one setPending(true) skips exactly
        // one batch.
        pending = false
    }

    fun setPending(value: Boolean) {
        pending = value
    }

    private fun popTop() {
        fragmentManager.popBackStack()
    }

    private fun popAll() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun replaceFragment(screen: Screen) {
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            replace(container, fragmentProvider(screen))
        }.commit()
    }

    private fun replaceFragmentWithBackStack(screen: Screen) {
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            replace(container, fragmentProvider(screen))
            addToBackStack(screen.key)
        }.commit()
    }
}
