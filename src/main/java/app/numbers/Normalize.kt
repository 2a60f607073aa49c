package app.numbers

import app.util.StringUtils

/**
 * The number an input field's text stands for, so it can be compared with a stored value.
 */
fun String.normalize(): Float? = StringUtils.parseFloat(this)
