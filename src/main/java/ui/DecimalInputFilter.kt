/*
 * Input filter that limits a decimal number to maxIntegers digits before the dot and maxDecimals
 * after it. DigitsKeyListener first strips characters that are not digits or a dot. The remaining
 * text is then checked against the field's current content and is either returned, possibly with a
 * leading zero, or replaced by an empty string, which rejects the edit.
 */
package ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

class DecimalInputFilter(
    private val maxDecimals: Int,
    private val maxIntegers: Int
) : DigitsKeyListener(false, true) {


    @Suppress("NestedBlockDepth", "ComplexMethod")
    override fun filter(
        source: CharSequence,
        sourceStart: Int,
        sourceEnd: Int,
        dest: Spanned,
        destStart: Int,
        destEnd: Int
    ): CharSequence {
        // super.filter returns null when the source is accepted unchanged and a new sequence
        // otherwise, so the start and end indices are rebased onto that sequence.
        val filteredSource = super.filter(source, sourceStart, sourceEnd, dest, destStart, destEnd)
        var acceptedSource = filteredSource ?: source
        val localSourceStart = if (filteredSource != null) 0 else sourceStart
        var localSourceEnd = filteredSource?.length ?: sourceEnd
        var localDestEnd = destEnd
        val sourceLength = localSourceEnd - localSourceStart
        // Deletions insert nothing and pass straight through.
        if (sourceLength == 0) {
            return acceptedSource
        }
        val destLength = dest.length
        var dotPositionInDest = -1
        // Records the last dot in the existing text, or -1 when there is none.
        for (i in dest.indices) {
            val dChar = dest[i]
            if (dChar == '.') {
                dotPositionInDest = i
            }
        }

        for (i in localSourceStart until localSourceEnd) {
            val nextChar = acceptedSource[i]
            if (nextChar == '.') {
                if (maxDecimals <= 0) {
                    // do not allow any decimals
                    return ""

                }
                // it is OK when it is the first number
                if (i == localSourceStart && destStart == 0) {
                    // insert a "0" before the dot
                    acceptedSource = StringBuilder(acceptedSource)
                        .apply { insert(0, '0') }
                    // Both end indices grow by one to match the added zero. For a dot typed into
                    // an empty field, the two counts below then sum to 1 + (-1) = 0.
                    localSourceEnd++
                    localDestEnd++
                }
                // if there are decimals, there must be enough room, otherwise reject the new value
                val keepDecimals = localSourceEnd - (i + 1)
                // Digits already in dest after the insertion point become decimals. With dest
                // 1234, a dot typed at position 1 and maxDecimals 2, the counts are 0 and 3, so
                // the edit is rejected.
                val decimalsAfterInsert = destLength - localDestEnd
                return when {
                    keepDecimals + decimalsAfterInsert <= maxDecimals -> SpannableStringBuilder(acceptedSource, localSourceStart, localSourceEnd)
                    else -> ""
                }
            }
        }
        if (dotPositionInDest >= 0) {
            // dest has a dot
            return if (destStart > dotPositionInDest) {
                // new number is after the dot
                when {
                    // Example: dest 3.14 with maxDecimals 2 and a 5 typed at the end gives 4 + 1 -
                    // 2 = 3 decimals, which is rejected.
                    destLength + sourceLength - (dotPositionInDest + 1) <= maxDecimals -> SpannableStringBuilder(acceptedSource, localSourceStart, localSourceEnd)
                    else -> ""

                }
            } else {
                // new number is before the dot
                when {
                    // Example: dest 12.5 with maxIntegers 3 and one digit typed before the dot
                    // gives 2 + 1 = 3, which fits.
                    dotPositionInDest + sourceLength <= maxIntegers -> SpannableStringBuilder(acceptedSource, localSourceStart, localSourceEnd)
                    else -> ""
                }
            }
        }
        return when {
            destLength + sourceLength <= maxIntegers -> SpannableStringBuilder(acceptedSource, localSourceStart, localSourceEnd)
            else -> ""
        }
    }
}
