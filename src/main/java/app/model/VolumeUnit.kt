/*
 * Volume units, each with its size in millilitres and an integer code.
 */
package app.model

enum class VolumeUnit(val ml: Float) {
    ML(1f),
    OZ(29.5735f),
    CUPS(236.588f);

    companion object {
        const val CODE_ML = 100
        const val CODE_OZ = 200
        const val CODE_CUP = 300

        /**
         * Codes other than CODE_OZ and CODE_CUP, unknown ones included, yield ML.
         */
        fun fromCode(code: Int): VolumeUnit =
            when (code) {
                CODE_OZ -> OZ
                CODE_CUP -> CUPS
                else -> ML
            }
    }
}
