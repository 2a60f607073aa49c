package parsing

import app.util.StringUtils

/**
 * Reads a typed glucose value; the decimal separator may be a point or a comma, as keyboards of
 * either locale give. Text that is not a number gives null.
 */
fun String.parseGlucose(): Float? = StringUtils.parseFloat(this)
