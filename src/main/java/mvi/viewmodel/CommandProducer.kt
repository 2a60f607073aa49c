/*
 * commands forwards straight to dispatchCommands, so implementers override only dispatchCommands
 * and both names issue the same list.
 */
package mvi.viewmodel

/**
 * What a [CommandViewModel] hands its event handler: the way to issue a list of commands (such as
 * navigation commands) that the screen executes in order.
 */
interface CommandProducer<C> {
    fun dispatchCommands(commands: List<C>)

    fun commands(commands: List<C>) = dispatchCommands(commands)
}
