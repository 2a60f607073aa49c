package app.foodinfo.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.design.LocalThemeTypography

/**
 * The style of the text action (close, cancel) at the end of a [BottomSheetTopBar]: the body text
 * in medium weight, as the recipe instructions screen draws its close action.
 */
@Composable
fun getTopBarActionTextStyle(): TextStyle = LocalThemeTypography.current.body1.copy(fontWeight = FontWeight.Medium)
