package app.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.util.AppUiUtils

/** The accent color of the current scheme. */
@Composable
fun accentColor(): Color = AppUiUtils.getAccentColor()

/** The primary text and icon color of the current scheme. */
@Composable
fun foregroundColor(): Color = AppUiUtils.getDividerColor()

/** The outline color of the current scheme. */
@Composable
fun outlineColor(): Color = Color(AppUiUtils.semanticColors().borderSubtle.toULong())

/** The secondary text color of the current scheme. */
@Composable
fun secondaryTextColor(): Color = Color(AppUiUtils.semanticColors().textSecondary.toULong())
