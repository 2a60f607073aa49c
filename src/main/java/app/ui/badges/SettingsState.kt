package app.ui.badges

/**
 * What a bottom sheet knows about the keyboard below it, handed down through [LocalSheetState]:
 * whether it shows, whether its inset is animating, its current height and its settled height (px).
 */
data class SettingsState(
    val keyboardVisible: Boolean,
    val imeAnimating: Boolean,
    val keyboardPx: Int,
    val keyboardStaticPx: Int
)
