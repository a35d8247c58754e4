package app.palette

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import theme.ColorSchemes
import theme.SemanticColors

/** The surface colors the components paint with. */
data class AppColors(
    val screenBackground: Color,
    val cardBackground: Color,
    val avatarBackground: Color,
    val highlight: Color,
    val neutral: Color,
) {
    companion object {
        /** The roles of a semantic color scheme. */
        fun from(colors: SemanticColors): AppColors = AppColors(
            screenBackground = Color(colors.backgroundCanvas.toULong()),
            cardBackground = Color(colors.backgroundSurface.toULong()),
            avatarBackground = Color(colors.backgroundSurfaceSoft.toULong()),
            highlight = Color(colors.actionPrimary.toULong()),
            neutral = Color(colors.textPrimary.toULong()),
        )
    }
}

/** The app's surface colors; the light scheme's unless a screen provides others. */
val LocalAppColors = staticCompositionLocalOf { AppColors.from(ColorSchemes.light) }
