/*
 * Row for one tip page: texts and colours, an image, an optional button and poll text colour, and
 * a view time; only tipId can be reassigned.
 */
package app.entity

data class PageEntity(
	val pageId: Long,
	var tipId: Long,
	val title: String,
	val titleColor: String,
	val text: String,
	val textColor: String,
	val imgUrl: String,
	val backgroundColor: String,
	val buttonText: String?,
	val buttonColor: String?,
	val buttonUrl: String?,
	val viewTime: Int,
	val poolTextColor: String?
) {
	companion object {
		const val COL__PAGE_ID = "page_id"
	}
}
