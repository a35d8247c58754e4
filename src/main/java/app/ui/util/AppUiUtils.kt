package app.ui.util

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import q0.callComposable
import q0.callComposableFor
import theme.ColorSchemes
import theme.SemanticColors
import java.io.Closeable

/**
 * The app's shared UI helpers: the semantic colors of the current (light or dark) scheme, a few
 * icons, spacers and the screen container; and two small utilities the decompiled code shares.
 * The color getters come twice: as composables, and with the composer passed by hand (those
 * return the packed color).
 */
object AppUiUtils {
    /** The semantic colors of the current (light or dark) scheme. */
    @Composable
    @JvmStatic
    fun semanticColors(): SemanticColors = if (isSystemInDarkTheme()) ColorSchemes.dark else ColorSchemes.light

    @Composable
    private fun colors(): SemanticColors = semanticColors()

    @Composable @JvmStatic fun getAccentColor(): Color = Color(colors().actionPrimary.toULong())
    @Composable @JvmStatic fun getMutedColor(): Color = Color(colors().textMuted.toULong())
    @Composable @JvmStatic fun getDividerColor(): Color = Color(colors().textPrimary.toULong())
    @Composable @JvmStatic fun getSuccessColor(): Color = Color(colors().statusSuccess.toULong())
    @Composable @JvmStatic fun accentColor(): Color = getAccentColor()
    @Composable @JvmStatic fun mutedColor(): Color = getMutedColor()

    @JvmStatic fun getAccentColor(composer: Composer): Long = callComposableFor(composer) { colors().actionPrimary }
    @JvmStatic fun getMutedColor(composer: Composer): Long = callComposableFor(composer) { colors().textMuted }
    @JvmStatic fun getDividerColor(composer: Composer): Long = callComposableFor(composer) { colors().textPrimary }
    @JvmStatic fun getSuccessColor(composer: Composer): Long = callComposableFor(composer) { colors().statusSuccess }
    @JvmStatic fun getSecondaryColor(composer: Composer): Long = callComposableFor(composer) { colors().textSecondary }
    @JvmStatic fun getSurfaceColor(composer: Composer): Long = callComposableFor(composer) { colors().backgroundSurface }
    @JvmStatic fun getHighlightColor(composer: Composer): Long = callComposableFor(composer) { colors().textAccent }

    @JvmStatic fun getSettingsRowIcon(): ImageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight
    @JvmStatic fun getOpenInNewIcon(): ImageVector = Icons.AutoMirrored.Rounded.OpenInNew
    @JvmStatic fun deleteOutlineIcon(): ImageVector = Icons.Rounded.DeleteOutline

    /** A thin divider line; a color of 0 takes the divider default. */
    @JvmStatic
    fun AppSpacer(modifier: Modifier, color: Long, composer: Composer, changed: Int) {
        callComposable(composer) {
            HorizontalDivider(modifier, color = if (color == 0L) DividerDefaults.color else Color(color.toULong()))
        }
    }

    /** The space between two settings sections. */
    @JvmStatic
    fun sectionSpacer(changed: Int, composer: Composer) {
        callComposable(composer) { Spacer(Modifier.height(16.dp)) }
    }

    /** A full-size surface holding a screen's content. */
    @Composable
    @JvmStatic
    fun ScreenContainer(modifier: Modifier?, title: String?, content: @Composable () -> Unit) {
        Surface(modifier = (modifier ?: Modifier).fillMaxSize()) {
            Box { content() }
        }
    }

    /** `compareValues(a, b)`: nulls first. */
    @JvmStatic
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = compareValues(a, b)

    /** Closes [closeable] after a failure: a close error is added to [cause] as suppressed. */
    @JvmStatic
    fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
            }
        }
    }

    /** A confirm/dismiss dialog showing [message]. */
    @JvmStatic
    fun AppAlertDialog(message: String, onConfirm: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        callComposable(composer) {
            androidx.compose.material3.AlertDialog(
                onDismissRequest = onDismiss,
                text = { androidx.compose.material3.Text(message) },
                confirmButton = {
                    androidx.compose.material3.TextButton(onClick = onConfirm) {
                        androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    androidx.compose.material3.TextButton(onClick = onDismiss) {
                        androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(android.R.string.cancel))
                    }
                },
            )
        }
    }
}
