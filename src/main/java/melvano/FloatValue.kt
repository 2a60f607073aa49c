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
    value class ErasedFloat(
        override val value: Float
    ) : FloatValue {

        companion object factory {
            /**
             * Erased value of one.
             */
            val one: ErasedFloat = ErasedFloat(1.0F)

            /**
             * Erased value of zero.
             */
            val zero: ErasedFloat = ErasedFloat(0.0F)

            /** Nothing entered yet: the erased zero. */
            val empty: ErasedFloat get() = zero

            fun empty(): ErasedFloat = zero

            /**
             * Null, blank and zero input give [zero]; input that is no number
             * is recorded as 0.
             */
            fun fromString(string: String?): FloatValue {
                // Null and blank skip both checks and fall through to zero.
                if (!string.isNullOrBlank()) {
                    // Unparseable text becomes RecordedFloat(0), which has a default value, unlike
                    // Erased zero.
                    if (string.toFloatOrNull() == null) {
                        return RecordedFloat(0.0F)
                    }
                    // A parsed zero, such as "0" or "0.0", gives Erased zero; any other number,
                    // such as "2.5", gives RecordedFloat(2.5).
                    if (string.toFloat() != 0.0F) {
                        return RecordedFloat(string.toFloat())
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
    value class RecordedFloat(
        override val value: Float
    ) : FloatValue {
        /**
         * Only RecordedFloat overrides this; every ErasedFloat value reports null.
         */
        override val defaultValue: Float?
            get() = value
    }
}
