/*
 * Declares one suspend function that returns a Size, so it can only be called from a coroutine.
 */
package ui.layout

/**
 * Gives a [Size] once it is known; a view's size may have to wait for its layout, so the call
 * suspends.
 */
interface Listener {
    suspend fun onResult(): Size
}
