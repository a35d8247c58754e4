package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui2.ButtonStyle
import q0.callComposable
import q0.isDefault
import q0.uncheckedCast

/** The app's button (app.ui.components.ConsentScreens.AppButton) in the explicit-composer form the decompiled callers use. */
object ConsentScreens {
    /**
     * `showButton(text, onClick, modifier, style, enabled, loading, icon)`; a null style is the
     * filled button. Mask bits: modifier 2, style 3, enabled 4, loading 5, icon 6.
     */
    @JvmStatic
    fun showButton(
        text: String, onClick: kotlin.Function0<*>, modifier: Modifier?, style: ButtonStyle?, enabled: Boolean,
        loading: Boolean, icon: ImageVector?, composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            app.ui.components.ConsentScreens.AppButton(
                text,
                uncheckedCast<() -> Unit>(onClick),
                if (isDefault(default, 2)) Modifier else modifier ?: Modifier,
                enabled = isDefault(default, 4) || enabled,
                loading = !isDefault(default, 5) && loading,
                variant = (if (isDefault(default, 3)) null else style) ?: ButtonStyle.Primary,
                icon = if (isDefault(default, 6)) null else icon,
            )
        }
    }
}
