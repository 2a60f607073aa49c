package format

import app.util.StringUtils

/** A typed decimal number, with either a point or a comma; null when it is not a number. */
fun parseFloat(text: String): Float? = StringUtils.parseFloat(text)
