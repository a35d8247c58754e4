/*
 * Supplies composable content with Material 3 styling, using the library's stock dark or light
 * color scheme rather than custom colors.
 */
package site.elrivan.mobilevpn

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The app's Material theme, following the system's dark setting. */
@Composable
fun MarkVpnTheme(content: @Composable () -> Unit) {
    // Only the color scheme is passed, so typography and shapes stay at MaterialTheme's defaults.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}
