package app.auth.ui2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/*
 * material3's theme values under the short names the connect button's content reads, in the
 * order ColorScheme and Typography declare them: b is the second colour (onPrimary), h the eighth
 * style (titleMedium).
 */

val ColorScheme.b: Color get() = onPrimary

val Typography.h: TextStyle get() = titleMedium
