/*
 * Builds the column body for the network settings card: a single always-on row whose trailing text
 * button runs a ContextAction made from the given context and the integer 4.
 */
package app.settings4

import actions.ContextAction
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import site.elrivan.marktunnel.R
import widgets.PremiumSettingsRow

/**
 * The returned lambda captures context and uses it as the remember key, so a different context
 * instance produces a fresh click action on the next composition.
 */
fun networkSettingsContent(
    context: Context,
): @Composable ColumnScope.() -> Unit = {
    PremiumSettingsRow(
        title = stringResource(R.string.tunnel_settings_always_on),
        subtitle = stringResource(R.string.tunnel_settings_always_on_subtitle),
        icon = SettingsSectionIcons.alwaysOn,
        action = {
            // The click action is only recreated when the context changes.
            val onOpen = remember(context) { ContextAction(context, 4) }
            TextButton(onClick = onOpen, content = SettingsSectionIcons.alwaysOnButtonContent)
        },
    )
}
