package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.util.AppUiUtils
import q0.callComposable

/**
 * One row of a settings group: icon, title with an optional subtitle, the current value at the
 * end and a chevron. The row is clickable when [onClick] is given.
 */
fun CalmSettingsItem(
    title: String,
    icon: ImageVector?,
    subtitle: String?,
    value: String?,
    modifier: Modifier?,
    onClick: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    callComposable(composer) {
        Row(
            modifier = (modifier ?: Modifier)
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .let { if (onClick != null) it.clickable(onClick = onClick) else it }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = AppUiUtils.getAccentColor())
            }
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge)
                if (subtitle != null) {
                    Text(subtitle, style = MaterialTheme.typography.bodySmall, color = AppUiUtils.getMutedColor())
                }
            }
            if (value != null) {
                Text(value, style = MaterialTheme.typography.bodyMedium, color = AppUiUtils.getMutedColor())
            }
            if (onClick != null) {
                Icon(AppUiUtils.getSettingsRowIcon(), contentDescription = null, tint = AppUiUtils.getMutedColor())
            }
        }
    }
}
