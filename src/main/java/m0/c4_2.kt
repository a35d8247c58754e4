package m0

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composer
import q0.callComposable
import q0.isDefault
import q0.uncheckedCast

/** material3's SwitchKt. */
object c4_2 {
    /**
     * `Switch(checked, onCheckedChange, enabled, colors)`; modifier, thumb content and interaction
     * source are never passed. The mask keeps Switch's numbering (enabled is bit 4, colors bit 5).
     */
    @JvmStatic
    fun a(checked: Boolean, onCheckedChange: kotlin.Function1<*, *>?, enabled: Boolean, colors: SwitchColors?, composer: Composer, changed: Int, default: Int) {
        callComposable(composer) {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange?.let { uncheckedCast<(Boolean) -> Unit>(it) },
                enabled = if (isDefault(default, 4)) true else enabled,
                colors = if (isDefault(default, 5) || colors == null) SwitchDefaults.colors() else colors,
            )
        }
    }
}
