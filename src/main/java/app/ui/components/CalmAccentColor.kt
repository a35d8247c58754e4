package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The accent of the profile list's titles and add card: the theme's primary colour. */
@Composable
fun calmAccentColor(): Color = MaterialTheme.colorScheme.primary
