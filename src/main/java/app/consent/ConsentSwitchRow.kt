package app.consent

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import q0.callComposable
import q0.isDefault

/**
 * The switch of a consent or premium settings row, with the composer passed by hand: mask bit 2
 * leaves the modifier, bit 3 the enabled flag at its default.
 */
fun ConsentSwitchRow(
    checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, enabled: Boolean,
    composer: Composer, changed: Int, default: Int,
) {
    callComposable(composer) {
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = if (isDefault(default, 2)) Modifier else modifier ?: Modifier,
            enabled = if (isDefault(default, 3)) true else enabled,
        )
    }
}
