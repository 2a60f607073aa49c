package melvano

/**
 * Float-type value holder.
 *
 * Optionally, a [defaultValue] may be defined.
 */
sealed interface FloatValue : ValueHolder<Float> {
    /**
     * Default value.
     */
    val defaultValue: Float?
        get() = null

    /**
     * A [Float] value that has been erased; it has no default value.
     */
    @JvmInline
    value class Erased(
        override val value: Float
    ) : FloatValue {

        companion object {
            /**
             * Erased value of one.
             */
            val one: Erased = Erased(1.0F)

            /**
             * Erased value of zero.
             */
            val zero: Erased = Erased(0.0F)

            /**
             * Null, blank and zero input give [zero]; input that is no number
             * is recorded as 0.
             */
            fun fromString(string: String?): FloatValue {
                // Null and blank skip both checks and fall through to zero.
                if (!string.isNullOrBlank()) {
                    // Unparseable text becomes Recorded(0), which has a default value, unlike
                    // Erased zero.
                    if (string.toFloatOrNull() == null) {
                        return Recorded(0.0F)
                    }
                    // A parsed zero, such as "0" or "0.0", gives Erased zero; any other number,
                    // such as "2.5", gives Recorded(2.5).
                    if (string.toFloat() != 0.0F) {
                        return Recorded(string.toFloat())
                    }
                }
                return zero
            }

            /**
             * Converts via toString, so null stays null and follows fromString's null rule.
             */
            fun parse(str: CharSequence?): FloatValue {
                return fromString(str?.toString())
            }
        }
    }

    /**
     * A recorded [Float] value, which is also its default value.
     */
    @JvmInline
    value class Recorded(
        override val value: Float
    ) : FloatValue {
        /**
         * Only Recorded overrides this; every Erased value reports null.
         */
        override val defaultValue: Float?
            get() = value
    }
}
