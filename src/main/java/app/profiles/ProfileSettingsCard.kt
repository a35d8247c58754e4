/*
 * Renders the action list for one connection profile as a run of SettingsActionRow items separated
 * by dividers padded with spacing.md. The class captures the profile, the flags, the context and
 * the callbacks, and its invoke draws the rows when called with a ColumnScope. Connect, open
 * details and favorite always appear. Make active appears only for an inactive profile, and
 * duplicate, export and delete appear only when isFixed is false. Export is handled here by
 * calling exportProfile with the context, while every other row runs a callback passed in.
 */
package app.profiles

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.profile.ConnectionProfile
import app.theme.ThemeSpacing
import app.ui.components.SettingsActionRow
import app.ui.components.SettingsDivider
import site.elrivan.marktunnel.R

class ProfileSettingsCard(
    val onConnect: () -> Unit,
    val spacing: ThemeSpacing,
    val profile: ConnectionProfile,
    val onMakeActive: () -> Unit,
    val onOpenDetails: () -> Unit,
    val onFavorite: () -> Unit,
    val isFixed: Boolean,
    val onDuplicate: () -> Unit,
    val context: Context,
    val onDelete: () -> Unit
) {
    /**
     * Each row after the first is preceded by a divider, so rows added inside either conditional
     * block stay separated from their neighbours.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SettingsActionRow(
            title = stringResource(R.string.common_connect),
            subtitle = stringResource(R.string.tunnel_profiles_connect_subtitle),
            icon = ProfileActionIcons.connect,
            onClick = onConnect
        )
        SettingsDivider(Modifier.padding(horizontal = spacing.md))
        // An active profile hides this row together with its trailing divider, so dividers still
        // sit only between rows.
        if (!profile.isActive) {
            SettingsActionRow(
                title = stringResource(R.string.tunnel_profile_details_make_active),
                subtitle = stringResource(R.string.tunnel_profiles_make_active_subtitle),
                icon = ProfileActionIcons.makeActive,
                onClick = onMakeActive
            )
            SettingsDivider(Modifier.padding(horizontal = spacing.md))
        }
        SettingsActionRow(
            title = stringResource(R.string.tunnel_profiles_open_details),
            subtitle = stringResource(R.string.tunnel_profiles_open_details_subtitle),
            icon = ProfileActionIcons.openDetails,
            onClick = onOpenDetails
        )
        SettingsDivider(Modifier.padding(horizontal = spacing.md))
        // The title switches between remove and add wording based on the current favorite flag.
        // The subtitle stays the same for both.
        SettingsActionRow(
            title = stringResource(
                if (profile.isFavorite) R.string.tunnel_profiles_remove_favorite else R.string.tunnel_profiles_favorite
            ),
            subtitle = stringResource(R.string.tunnel_profiles_favorite_subtitle),
            icon = { ProfileFavoriteIcon(profile) },
            onClick = onFavorite
        )
        // Built-in profiles cannot be duplicated, exported or deleted
        if (!isFixed) {
            SettingsDivider(Modifier.padding(horizontal = spacing.md))
            SettingsActionRow(
                title = stringResource(R.string.tunnel_profiles_duplicate),
                subtitle = stringResource(R.string.tunnel_profiles_duplicate_subtitle),
                icon = ProfileActionIcons.duplicate,
                onClick = onDuplicate
            )
            SettingsDivider(Modifier.padding(horizontal = spacing.md))
            // remember, keyed on profile and context, keeps the same lambda across recompositions
            // until either key changes, so this row gets a stable onClick.
            val onExport = remember(profile, context) { { exportProfile(profile, context) } }
            SettingsActionRow(
                title = stringResource(R.string.tunnel_profiles_export),
                subtitle = stringResource(R.string.tunnel_profiles_export_subtitle),
                icon = ProfileActionIcons.export,
                onClick = onExport
            )
            SettingsDivider(Modifier.padding(horizontal = spacing.md))
            SettingsActionRow(
                title = stringResource(R.string.tunnel_profiles_delete),
                subtitle = stringResource(R.string.tunnel_profiles_delete_subtitle),
                icon = ProfileActionIcons.delete,
                onClick = onDelete
            )
        }
    }
}
