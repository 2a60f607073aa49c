/*
 * Holds an app colour palette in which every colour and the light/dark flag lives in its own
 * Compose snapshot state, so a composable that reads a value is recomposed when that value
 * changes. Values enter through the constructor and are then stored only in those states. Getter
 * functions and properties both read the same state, and only the internal update functions can
 * write it, which confines writes to this module. copy builds a separate instance from the current
 * values, with any argument overriding one of them, and toString reports the values at the moment
 * it is called.
 */
package app.design

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Marked stable because each readable value is held in snapshot state, so changes reach the
 * composition through tracked state reads and not through swapping in a new instance.
 */
@Stable
class DesignColors(
    appTransparent: Color,
    appColorRed: Color,
    appColorWater: Color,
    appColorGreen: Color,
    appColorSubText: Color,
    appColorLightText: Color,
    appColorYellow: Color,
    appColorText: Color,
    appColorMain: Color,
    appColorLightBg: Color,
    appColorBg: Color,
    appColorMediumTone: Color,
    appColorClear: Color,
    appColorClearOpposite: Color,

    appColorWaterEmpty: Color,
    appColorGreenEmpty: Color,
    appColorYellowEmpty: Color,
    appColorMainEmpty: Color,
    appColorCalEmpty: Color,
    appColorCaloriesUndefined: Color,
    appColorAccent: Color,

    isLightTheme: Boolean,

    ) {
    /**
     * The constructor parameters are plain parameters, not properties, so after construction these
     * states are the only storage. With structuralEqualityPolicy, writing a Color that is == to
     * the current one is not recorded as a change, so readers of that colour are not invalidated.
     */
    private val appTransparentState = mutableStateOf(appTransparent, structuralEqualityPolicy())
    private val appColorRedState = mutableStateOf(appColorRed, structuralEqualityPolicy())
    private val appColorWaterState = mutableStateOf(appColorWater, structuralEqualityPolicy())
    private val appColorGreenState = mutableStateOf(appColorGreen, structuralEqualityPolicy())
    private val appColorSubTextState = mutableStateOf(appColorSubText, structuralEqualityPolicy())
    private val appColorLightTextState = mutableStateOf(appColorLightText, structuralEqualityPolicy())
    private val appColorYellowState = mutableStateOf(appColorYellow, structuralEqualityPolicy())
    private val appColorTextState = mutableStateOf(appColorText, structuralEqualityPolicy())
    private val appColorMainState = mutableStateOf(appColorMain, structuralEqualityPolicy())
    private val appColorLightBgState = mutableStateOf(appColorLightBg, structuralEqualityPolicy())
    private val appColorBgState = mutableStateOf(appColorBg, structuralEqualityPolicy())
    private val appColorMediumToneState = mutableStateOf(appColorMediumTone, structuralEqualityPolicy())
    private val appColorClearState = mutableStateOf(appColorClear, structuralEqualityPolicy())
    private val appColorClearOppositeState = mutableStateOf(appColorClearOpposite, structuralEqualityPolicy())
    private val appColorWaterEmptyState = mutableStateOf(appColorWaterEmpty, structuralEqualityPolicy())
    private val appColorGreenEmptyState = mutableStateOf(appColorGreenEmpty, structuralEqualityPolicy())
    private val appColorYellowEmptyState = mutableStateOf(appColorYellowEmpty, structuralEqualityPolicy())
    private val appColorMainEmptyState = mutableStateOf(appColorMainEmpty, structuralEqualityPolicy())
    private val appColorCalEmptyState = mutableStateOf(appColorCalEmpty, structuralEqualityPolicy())
    private val appColorCaloriesUndefinedState = mutableStateOf(appColorCaloriesUndefined, structuralEqualityPolicy())
    private val appColorAccentState = mutableStateOf(appColorAccent, structuralEqualityPolicy())

    /**
     * The theme flag is kept in state like the colours, so flipping it invalidates its readers the
     * same way a colour change does.
     */
    private val isLightThemeState = mutableStateOf(isLightTheme, structuralEqualityPolicy())

    /**
     * Each getter reads the state's value. When the read happens during composition, Compose
     * records it, so the caller runs again after a later update to that state. copy and toString
     * read through these getters.
     */
    fun getAppTransparent() = appTransparentState.value
    fun getAppColorRed() = appColorRedState.value
    fun getAppColorWater() = appColorWaterState.value
    fun getAppColorGreen() = appColorGreenState.value
    fun getAppColorSubText() = appColorSubTextState.value
    fun getAppColorLightText() = appColorLightTextState.value
    fun getAppColorYellow() = appColorYellowState.value
    fun getAppColorText() = appColorTextState.value
    fun getAppColorMain() = appColorMainState.value
    fun getAppColorLightBg() = appColorLightBgState.value
    fun getAppColorBg() = appColorBgState.value
    fun getAppColorMediumTone() = appColorMediumToneState.value
    fun getAppColorClear() = appColorClearState.value
    fun getAppColorClearOpposite() = appColorClearOppositeState.value
    fun getAppColorWaterEmpty() = appColorWaterEmptyState.value
    fun getAppColorGreenEmpty() = appColorGreenEmptyState.value
    fun getAppColorYellowEmpty() = appColorYellowEmptyState.value
    fun getAppColorMainEmpty() = appColorMainEmptyState.value
    fun getAppColorCalEmpty() = appColorCalEmptyState.value
    fun getAppColorCaloriesUndefined() = appColorCaloriesUndefinedState.value
    fun getAppColorAccent() = appColorAccentState.value
    fun isLightTheme() = isLightThemeState.value

    // Callers read the colours as properties; the JVM names keep them apart from the getters above.
    val appTransparent: Color @JvmName("appTransparent") get() = appTransparentState.value
    val appColorRed: Color @JvmName("appColorRed") get() = appColorRedState.value
    val appColorWater: Color @JvmName("appColorWater") get() = appColorWaterState.value
    val appColorGreen: Color @JvmName("appColorGreen") get() = appColorGreenState.value
    val appColorSubText: Color @JvmName("appColorSubText") get() = appColorSubTextState.value
    val appColorLightText: Color @JvmName("appColorLightText") get() = appColorLightTextState.value
    val appColorYellow: Color @JvmName("appColorYellow") get() = appColorYellowState.value
    val appColorText: Color @JvmName("appColorText") get() = appColorTextState.value
    val appColorMain: Color @JvmName("appColorMain") get() = appColorMainState.value
    val appColorLightBg: Color @JvmName("appColorLightBg") get() = appColorLightBgState.value
    val appColorBg: Color @JvmName("appColorBg") get() = appColorBgState.value
    val appColorMediumTone: Color @JvmName("appColorMediumTone") get() = appColorMediumToneState.value
    val appColorClear: Color @JvmName("appColorClear") get() = appColorClearState.value
    val appColorClearOpposite: Color @JvmName("appColorClearOpposite") get() = appColorClearOppositeState.value
    val appColorWaterEmpty: Color @JvmName("appColorWaterEmpty") get() = appColorWaterEmptyState.value
    val appColorGreenEmpty: Color @JvmName("appColorGreenEmpty") get() = appColorGreenEmptyState.value
    val appColorYellowEmpty: Color @JvmName("appColorYellowEmpty") get() = appColorYellowEmptyState.value
    val appColorMainEmpty: Color @JvmName("appColorMainEmpty") get() = appColorMainEmptyState.value
    val appColorCalEmpty: Color @JvmName("appColorCalEmpty") get() = appColorCalEmptyState.value
    val appColorCaloriesUndefined: Color @JvmName("appColorCaloriesUndefined") get() = appColorCaloriesUndefinedState.value
    val appColorAccent: Color @JvmName("appColorAccent") get() = appColorAccentState.value
    /**
     * A Boolean property named with "is" gets isLightTheme as its default JVM getter, which has
     * the same signature as the isLightTheme() function above and would clash with it, so this
     * getter is given a different name.
     */
    val isLightTheme: Boolean @JvmName("lightTheme") get() = isLightThemeState.value

    /**
     * Each update replaces exactly one state value. Readers of that value are invalidated only if
     * the new value is not equal to the old one under the structural policy. Being internal, these
     * functions can be called only from this module, for example by copyInto.
     */
    internal fun updateAppTransparent(color: Color) { appTransparentState.value = color }
    internal fun updateAppColorRed(color: Color) { appColorRedState.value = color }
    internal fun updateAppColorWater(color: Color) { appColorWaterState.value = color }
    internal fun updateAppColorGreen(color: Color) { appColorGreenState.value = color }
    internal fun updateAppColorSubText(color: Color) { appColorSubTextState.value = color }
    internal fun updateAppColorLightText(color: Color) { appColorLightTextState.value = color }
    internal fun updateAppColorYellow(color: Color) { appColorYellowState.value = color }
    internal fun updateAppColorText(color: Color) { appColorTextState.value = color }
    internal fun updateAppColorMain(color: Color) { appColorMainState.value = color }
    internal fun updateAppColorLightBg(color: Color) { appColorLightBgState.value = color }
    internal fun updateAppColorBg(color: Color) { appColorBgState.value = color }
    internal fun updateAppColorMediumTone(color: Color) {  appColorMediumToneState.value = color }
    internal fun updateAppColorClear(color: Color) { appColorClearState.value = color }
    internal fun updateAppColorClearOpposite(color: Color) { appColorClearOppositeState.value = color }
    internal fun updateAppColorWaterEmpty(color: Color) { appColorWaterEmptyState.value = color }
    internal fun updateAppColorGreenEmpty(color: Color) { appColorGreenEmptyState.value = color }
    internal fun updateAppColorYellowEmpty(color: Color) { appColorYellowEmptyState.value = color }
    internal fun updateAppColorMainEmpty(color: Color) { appColorMainEmptyState.value = color }
    internal fun updateAppColorCalEmpty(color: Color) { appColorCalEmptyState.value = color }
    internal fun updateAppColorCaloriesUndefined(color: Color) { appColorCaloriesUndefinedState.value = color }
    internal fun updateAppColorAccent(color: Color) { appColorAccentState.value = color }
    /**
     * Only the flag changes here. The colours keep their values, so switching themes needs the
     * colour updates as well, as copyInto performs.
     */
    internal fun updatIsLightTheme(isLightTheme: Boolean) { isLightThemeState.value = isLightTheme }

    /**
     * The default arguments are evaluated at call time from the current state, so the result
     * captures the palette as it is at that moment. The result gets its own fresh states, so later
     * updates to either instance leave the other untouched. For example, copy(appColorRed = c)
     * returns a palette equal to this one except that appColorRed is c, and its isLightTheme is
     * whatever this instance reports now.
     */
    fun copy(
        appTransparent: Color = getAppTransparent(),
        appColorRed: Color = getAppColorRed(),
        appColorWater: Color = getAppColorWater(),
        appColorGreen: Color = getAppColorGreen(),
        appColorSubText: Color = getAppColorSubText(),
        appColorLightText: Color = getAppColorLightText(),
        appColorYellow: Color = getAppColorYellow(),
        appColorText: Color = getAppColorText(),
        appColorMain: Color = getAppColorMain(),
        appColorLightBg: Color = getAppColorLightBg(),
        appColorBg: Color = getAppColorBg(),
        appColorMediumTone: Color = getAppColorMediumTone(),
        appColorClear: Color = getAppColorClear(),
        appColorClearOpposite: Color = getAppColorClearOpposite(),
        appColorWaterEmpty: Color = getAppColorWaterEmpty(),
        appColorGreenEmpty: Color = getAppColorGreenEmpty(),
        appColorYellowEmpty: Color = getAppColorYellowEmpty(),
        appColorMainEmpty: Color = getAppColorMainEmpty(),
        appColorCalEmpty: Color = getAppColorCalEmpty(),
        appColorCaloriesUndefined: Color = getAppColorCaloriesUndefined(),
        appColorAccent: Color = getAppColorAccent(),
        isLightTheme: Boolean = this.isLightTheme(),
    ): DesignColors = DesignColors(
        appTransparent,
        appColorRed,
        appColorWater,
        appColorGreen,
        appColorSubText,
        appColorLightText,
        appColorYellow,
        appColorText,
        appColorMain,
        appColorLightBg,
        appColorBg,
        appColorMediumTone,
        appColorClear,
        appColorClearOpposite,
        appColorWaterEmpty,
        appColorGreenEmpty,
        appColorYellowEmpty,
        appColorMainEmpty,
        appColorCalEmpty,
        appColorCaloriesUndefined,
        appColorAccent,
        isLightTheme
    )

    /**
     * Values are read through the getters when this runs, so the text shows the latest updates
     * rather than the constructor arguments. If it is called during composition, each of these
     * reads is tracked like any other state read.
     */
    override fun toString(): String {
        return "DesignColors(appTransparent=${getAppTransparent()}, " +
                "appColorRed=${getAppColorRed()}, " +
                "appColorWater=${getAppColorWater()}, " +
                "appColorGreen=${getAppColorGreen()}, " +
                "appColorSubText=${getAppColorSubText()}, " +
                "appColorLightText=${getAppColorLightText()}, " +
                "appColorYellow=${getAppColorYellow()}, " +
                "appColorText=${getAppColorText()}, " +
                "appColorMain=${getAppColorMain()}, " +
                "appColorLightBg=${getAppColorLightBg()}, " +
                "appColorBg=${getAppColorBg()}, " +
                "appColorMediumTone=${getAppColorMediumTone()}, " +
                "appColorClear=${getAppColorClear()}, " +
                "appColorClearOpposite=${getAppColorClearOpposite()}, " +
                "appColorWaterEmpty=${getAppColorWaterEmpty()}, " +
                "appColorGreenEmpty=${getAppColorGreenEmpty()}, " +
                "appColorYellowEmpty=${getAppColorYellowEmpty()}, " +
                "appColorMainEmpty=${getAppColorMainEmpty()}, " +
                "appColorCalEmpty=${getAppColorCalEmpty()}, " +
                "appColorCaloriesUndefined=${getAppColorCaloriesUndefined()}, " +
                "isLightTheme=${isLightTheme()})"
    }
}
