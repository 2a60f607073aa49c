package parsing

/**
 * Reads a typed glucose value; the decimal separator may be a point or a comma, as keyboards of
 * either locale give. Text that is not a number gives null.
 */
fun String.parseGlucose(): Float? = trim().replace(',', '.').toFloatOrNull()
