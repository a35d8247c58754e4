package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui2.StatusChip
import q0.callComposable

/**
 * A short status text in a tinted chip, with an optional leading icon; the explicit-composer form
 * the decompiled cards call (`TintedLabel(text, icon, tone, composer, changed)`).
 */
fun TintedLabel(text: String, icon: ImageVector?, tone: LabelTone, composer: Composer, changed: Int) {
    callComposable(composer) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) Icon(icon, contentDescription = null)
            StatusChip(text, tone = tone.chipTone)
        }
    }
}
