/*
 * Forwards raw arguments to material3's FilterChip under callComposable. Optional values are
 * resolved from the default mask in FilterChip's own bit order, in which bit 6 is never read.
 */
package m0

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.SelectableChipElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import q0.callComposable
import q0.isDefault
import q0.uncheckedCast

/** material3's ChipKt. */
object s0_2 {
    /**
     * `FilterChip(selected, onClick, label, modifier, enabled, leadingIcon, shape, colors,
     * elevation)`; trailing icon, border and interaction source are never passed.
     */
    @JvmStatic
    fun a(
        selected: Boolean, onClick: kotlin.Function0<*>, label: Any, modifier: Modifier?, enabled: Boolean,
        leadingIcon: Any?, shape: Shape?, colors: SelectableChipColors?, elevation: SelectableChipElevation?,
        composer: Composer, changed: Int, default: Int,
    ) {
        callComposable(composer) {
            // Shared by the enabled argument and the border, so the default border is built for
            // the same enabled state the chip receives.
            val isEnabled = if (isDefault(default, 4)) true else enabled
            // The border has no parameter and is always FilterChipDefaults.filterChipBorder for
            // the current enabled and selected state. Elevation falls back only when bit 9 is set,
            // so a null elevation with the bit clear is passed on as null.
            FilterChip(
                selected = selected,
                onClick = uncheckedCast<() -> Unit>(onClick),
                label = uncheckedCast<@Composable () -> Unit>(label),
                modifier = if (isDefault(default, 3)) Modifier else modifier ?: Modifier,
                enabled = isEnabled,
                leadingIcon = if (isDefault(default, 5)) null else leadingIcon?.let { uncheckedCast<@Composable () -> Unit>(it) },
                shape = if (isDefault(default, 7) || shape == null) FilterChipDefaults.shape else shape,
                colors = if (isDefault(default, 8) || colors == null) FilterChipDefaults.filterChipColors() else colors,
                elevation = if (isDefault(default, 9)) FilterChipDefaults.filterChipElevation() else elevation,
                border = FilterChipDefaults.filterChipBorder(isEnabled, selected),
            )
        }
    }
}
