/*
 * Row holding the user's poll answer for one page.
 */
package app.entity

data class PageUserDataEntity(
	val pageId: Long,
	val pollAnswer: Int
) {
	companion object
}
