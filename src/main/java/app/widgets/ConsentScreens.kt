package app.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui2.ButtonStyle
import q0.callComposable
import q0.isDefault

/** The app's shared button, in the explicit-composer form the decompiled callers use. */
object ConsentScreens {
    /**
     * `showButton(text, onClick, modifier, style, enabled, loading, icon)`: a filled button (style
     * null) or an outlined one (Secondary), the icon before the text; a loading button takes no
     * clicks. Mask bits: modifier 2, style 3, enabled 4, loading 5, icon 6.
     */
    @JvmStatic
    fun showButton(
        text: String, onClick: kotlin.Function0<*>, modifier: Modifier?, style: ButtonStyle?, enabled: Boolean,
        loading: Boolean, icon: ImageVector?, composer: Composer, changed: Int, default: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val click = onClick as () -> Unit
        val shownModifier = if (isDefault(default, 2)) Modifier else modifier ?: Modifier
        val clickable = (isDefault(default, 4) || enabled) && !(!isDefault(default, 5) && loading)
        val shownIcon = if (isDefault(default, 6)) null else icon
        callComposable(composer) {
            val content: @Composable RowScope.() -> Unit = {
                if (shownIcon != null) {
                    Icon(shownIcon, contentDescription = null, modifier = Modifier.size(ButtonDefaults.IconSize))
                    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
                }
                Text(text)
            }
            if (!isDefault(default, 3) && style == ButtonStyle.Secondary) {
                OutlinedButton(click, shownModifier, clickable, content = content)
            } else {
                Button(click, shownModifier, clickable, content = content)
            }
        }
    }
}
