/*
 * Converts between Date and Double through Amount's millisecond conversion methods.
 */
package norneren

import java.util.Date
import time.Amount

fun Double.toDate() = Date(Amount.toMillis(this))

fun Date.toTimestamp() = Amount.Companion.fromMillis(this.time).toDouble()
