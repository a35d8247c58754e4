package settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui2.CalmSettingsGroup
import app.ui2.CalmSettingsItem

/** A clickable settings row with just a title (app.ui2.CalmSettingsItem). */
@Composable
fun SettingsActionRow(title: String, onClick: () -> Unit) {
    CalmSettingsItem(title, null, null, null, null, onClick, currentComposer, 0, 0)
}

/** The rounded card around a section's rows (app.ui2.CalmSettingsGroup). */
@Composable
fun SettingsSectionCard(content: @Composable ColumnScope.() -> Unit) {
    CalmSettingsGroup(null, content, currentComposer, 0)
}
