package app.diet

/**
 * One article of the info screen's list (an FAQ entry): its id, title and text, as a row binds
 * them.
 */
data class ItemViewModel(val id: Int, val title: String, val description: String) {

    /** The title, under the name the row's binding reads it by. */
    val stringValue: String get() = title
}
