/*
 * Character comparison that can ignore case, inherited by the public a_2.
 */
package cd;

abstract class c extends b_2 {
    /**
     * Identical chars are equal. Otherwise the result is false unless ignoreCase is set. Then they
     * match when their upper-case forms agree, or when the lower-case forms of those upper-case
     * forms agree. For example, 'a' and 'A' both map to 'A' and return true.
     */
    public static final boolean g(char first, char other, boolean ignoreCase) {
        boolean same;
        if (first == other) {
            same = true;
        } else {
            same = false;
        }

        boolean result;
        if (same) {
            result = true;
        } else {
            if (!ignoreCase) {
                return false;
            }

            char upperFirst = Character.toUpperCase(first);
            char upperOther = Character.toUpperCase(other);
            if (upperFirst != upperOther) {
                boolean lowerSame;
                if (Character.toLowerCase(upperFirst) == Character.toLowerCase(upperOther)) {
                    lowerSame = true;
                } else {
                    lowerSame = false;
                }

                if (!lowerSame) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }
}
