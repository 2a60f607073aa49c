/*
 * Holds three optional Long values tied to one language code.
 */
package app.model

class RegionRange(
    val firstValue: Long?,
    val secondValue: Long?,
    private val thirdValue: Long?,
    private val region: LanguageCode
)
