/*
 * Accessors over three dispatchers that default to kotlinx's Main, IO and Default; the class is
 * open and each dispatcher is a constructor argument, so tests can substitute any of them.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the app runs its work on, passed to view models and use cases so that
 * tests can hand in others.
 */
open class Dispatchers(
    private val main: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main,
    private val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO,
    private val default: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default,
) {
    fun main(): CoroutineDispatcher = main

    fun io(): CoroutineDispatcher = io

    fun default(): CoroutineDispatcher = default
}
