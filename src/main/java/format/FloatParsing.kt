package format

/** A typed decimal number, with either a point or a comma; null when it is not a number. */
fun parseFloat(text: String): Float? = text.trim().replace(',', '.').toFloatOrNull()
