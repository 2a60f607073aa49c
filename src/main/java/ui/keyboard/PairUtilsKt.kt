/*
 * pairOf builds an ImmutablePair with the receiver first; wrapList hands the receiver list to
 * ListWrapper.
 */
package ui.keyboard

fun <A, B> A.pairOf(second: B): ImmutablePair<A, B> = ImmutablePair(this, second)

fun List<*>.wrapList(): ListWrapper = ListWrapper(this)
