/*
 * Holds a second palette organised by layout role (main, surface, background, error and what is
 * drawn on each), using the same pattern as DesignColors. Each role and the light/dark flag sit in
 * their own snapshot state. Getter functions and properties read that state, internal update
 * functions write it, copy returns a separate instance from the current values, and toString
 * reports them.
 */
package app.design

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Marked stable because every readable value is held in snapshot state, so changes are seen
 * through tracked reads rather than through a new instance.
 */
@Stable
class LayoutColors(
    main: Color,
    mainVariant: Color,
    surface: Color,
    background: Color,
    onMainText: Color,
    onMainIcon: Color,
    onSurfaceText: Color,
    onSurfaceIcon: Color,
    onBackgroundText: Color,
    onBackgroundIcon: Color,
    error: Color,
    onError: Color,
    isLightTheme: Boolean,
){
    /**
     * These states are the only storage for the constructor arguments. With
     * structuralEqualityPolicy, writing a Color that is == to the current one does not invalidate
     * readers.
     */
    private val mainState = mutableStateOf(main, structuralEqualityPolicy())
    private val mainVariantState = mutableStateOf(mainVariant, structuralEqualityPolicy())
    private val surfaceState = mutableStateOf(surface, structuralEqualityPolicy())
    private val backgroundState = mutableStateOf(background, structuralEqualityPolicy())
    private val onMainTextState = mutableStateOf(onMainText, structuralEqualityPolicy())
    private val onMainIconState = mutableStateOf(onMainIcon, structuralEqualityPolicy())
    private val onSurfaceTextState = mutableStateOf(onSurfaceText, structuralEqualityPolicy())
    private val onSurfaceIconState = mutableStateOf(onSurfaceIcon, structuralEqualityPolicy())
    private val onBackgroundTextState = mutableStateOf(onBackgroundText, structuralEqualityPolicy())
    private val onBackgroundIconState = mutableStateOf(onBackgroundIcon, structuralEqualityPolicy())
    private val errorState = mutableStateOf(error, structuralEqualityPolicy())
    private val onErrorState = mutableStateOf(onError, structuralEqualityPolicy())
    private val isLightThemeState = mutableStateOf(isLightTheme, structuralEqualityPolicy())

    /**
     * A getter read during composition is recorded, so the reader runs again after a later update
     * to that value. copy uses these getters as its defaults, and toString uses them to build its
     * text.
     */
    fun getMain() = mainState.value
    fun getMainVariant() = mainVariantState.value
    fun getSurface() = surfaceState.value
    fun getBackground() = backgroundState.value
    fun getOnMainText() = onMainTextState.value
    fun getOnMainIcon() = onMainIconState.value
    fun getOnSurfaceText() = onSurfaceTextState.value
    fun getOnSurfaceIcon() = onSurfaceIconState.value
    fun getOnBackgroundText() = onBackgroundTextState.value
    fun getOnBackgroundIcon() = onBackgroundIconState.value
    fun getError() = errorState.value
    fun getOnError() = onErrorState.value
    fun isLightTheme() = isLightThemeState.value

    // Callers read the colours as properties; the JVM names keep them apart from the getters above.
    val main: Color @JvmName("main") get() = mainState.value
    val mainVariant: Color @JvmName("mainVariant") get() = mainVariantState.value
    val surface: Color @JvmName("surface") get() = surfaceState.value
    val background: Color @JvmName("background") get() = backgroundState.value
    val onMainText: Color @JvmName("onMainText") get() = onMainTextState.value
    val onMainIcon: Color @JvmName("onMainIcon") get() = onMainIconState.value
    val onSurfaceText: Color @JvmName("onSurfaceText") get() = onSurfaceTextState.value
    val onSurfaceIcon: Color @JvmName("onSurfaceIcon") get() = onSurfaceIconState.value
    val onBackgroundText: Color @JvmName("onBackgroundText") get() = onBackgroundTextState.value
    val onBackgroundIcon: Color @JvmName("onBackgroundIcon") get() = onBackgroundIconState.value
    val error: Color @JvmName("error") get() = errorState.value
    val onError: Color @JvmName("onError") get() = onErrorState.value
    /**
     * The default JVM getter of an "is" Boolean property would be isLightTheme, which clashes with
     * the isLightTheme() function above, so this getter gets the name lightTheme instead.
     */
    val isLightTheme: Boolean @JvmName("lightTheme") get() = isLightThemeState.value

    /**
     * Each update replaces one state value and invalidates its readers only if the new value is
     * not equal to the old one. Being internal, these functions can be called only from this
     * module.
     */
    internal fun updateMain(color: Color) { mainState.value = color }
    internal fun updateMainVariant(color: Color) { mainVariantState.value = color }
    internal fun updateSurface(color: Color) { surfaceState.value = color }
    internal fun updateBackground(color: Color) { backgroundState.value = color }
    internal fun updateOnMainText(color: Color) { onMainTextState.value = color }
    internal fun updateOnMainIcon(color: Color) { onMainIconState.value = color }
    internal fun updateOnSurfaceText(color: Color) {
        onSurfaceTextState.value = color
    }
    internal fun updateOnSurfaceIcon(color: Color) { onSurfaceIconState.value = color }
    internal fun updateOnBackgroundText(color: Color) { onBackgroundTextState.value = color }
    internal fun updateOnBackgroundIcon(color: Color) { onBackgroundIconState.value = color }
    internal fun updateError(color: Color) { errorState.value = color }
    internal fun updateOnError(color: Color) {
        onErrorState.value = color
    }
    /**
     * Only the flag is written here. The role colours keep their current values unless they are
     * updated separately.
     */
    internal fun updateIsLightTheme(isLightTheme: Boolean) { isLightThemeState.value = isLightTheme }

    // The theme flag is carried over unchanged.
    fun copy(
        main: Color = getMain(),
        mainVariant: Color = getMainVariant(),
        surface: Color = getSurface(),
        background: Color = getBackground(),
        onMainText: Color = getOnMainText(),
        onMainIcon: Color = getOnMainIcon(),
        onSurfaceText: Color = getOnSurfaceText(),
        onSurfaceIcon: Color = getOnSurfaceIcon(),
        onBackgroundText: Color = getOnBackgroundText(),
        onBackgroundIcon: Color = getOnBackgroundIcon(),
        error: Color = getError(),
        onError: Color = getOnError(),
    ): LayoutColors = LayoutColors(
        main,
        mainVariant,
        surface,
        background,
        onMainText,
        onMainIcon,
        onSurfaceText,
        onSurfaceIcon,
        onBackgroundText,
        onBackgroundIcon,
        error,
        onError,
        isLightTheme()
    )

    /**
     * Values are read through the getters at call time, so the text reflects the latest updates
     * rather than the constructor arguments.
     */
    override fun toString(): String {
        return "LayoutColors(main=${getMain()}, " +
                "mainVariant=${getMainVariant()}, " +
                "surface=${getSurface()}, " +
                "background=${getBackground()}, " +
                "onMainText=${getOnMainText()}, " +
                "onMainIcon=${getOnMainIcon()}, " +
                "onSurfaceText=${getOnSurfaceText()}, " +
                "onSurfaceIcon=${getOnSurfaceIcon()}, " +
                "onBackgroundText=${getOnBackgroundText()}, " +
                "onBackgroundIcon=${getOnBackgroundIcon()}, " +
                "error=${getError()}, " +
                "onError=${getOnError()}, " +
                "isLightTheme=${isLightTheme()})"
    }
}
