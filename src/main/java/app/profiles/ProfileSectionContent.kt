/*
 * Builds the action card for one connection profile from fixed constructor inputs. Item places
 * Actions inside a settings card, whose content scope supplies the ColumnScope that Actions needs.
 * Actions shows a padded column with Connect and Diagnostics buttons, then one row per action,
 * each preceded by a divider. The rows act through the view model, the context or the two
 * callbacks. Whether the profile's source is managed decides which rows appear.
 */
package app.profiles

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import buttons.AppButton
import components.ButtonVariant
import dividers.SectionDivider
import app.model.profile.ConnectionProfile
import settings.SettingsActionRow
import settings.SettingsSectionCard
import site.elrivan.marktunnel.R
import sources.isManaged
import app.theme.LayoutParams

class ProfileSectionContent(
    private val uiState: LayoutParams,
    private val viewModel: TunnelProfilesViewModel,
    private val profile: ConnectionProfile,
    private val context: Context,
    private val onDelete: () -> Unit,
    private val onDiagnostics: () -> Unit,
) {
    /** Lazy list item that wraps the profile actions in a settings card. */
    @Composable
    fun LazyItemScope.Item() {
        SettingsSectionCard {
            Actions()
        }
    }

    @Composable
    fun ColumnScope.Actions() {
        // The source is read once and checked twice below. A managed profile gets the rows Make
        // active and Favorite. Any other profile gets Make active, Duplicate, Favorite, Export and
        // Delete, in that order.
        val profileSource = profile.profileSource
        Column(
            modifier = Modifier.padding(uiState.contentPadding),
            verticalArrangement = Arrangement.spacedBy(uiState.dimensions.spacing.itemSpacing),
        ) {
            AppButton(stringResource(R.string.common_connect), viewModel::connect, Modifier.fillMaxWidth())
            AppButton(
                stringResource(R.string.settings_open_diagnostics_short),
                onDiagnostics,
                Modifier.fillMaxWidth(),
                ButtonVariant.Secondary,
            )
        }
        SectionDivider(Modifier.padding(horizontal = uiState.contentPadding), 0L)
        SettingsActionRow(
            stringResource(R.string.tunnel_profile_details_make_active),
            onClick = viewModel::setActive,
        )
        // Managed profiles can't be duplicated, exported or deleted.
        if (!isManaged(profileSource)) {
            SectionDivider(Modifier.padding(horizontal = uiState.contentPadding), 0L)
            SettingsActionRow(
                stringResource(R.string.tunnel_profiles_duplicate),
                onClick = viewModel::duplicate,
            )
        }
        SectionDivider(Modifier.padding(horizontal = uiState.contentPadding), 0L)
        SettingsActionRow(
            stringResource(R.string.tunnel_profiles_favorite),
            onClick = { viewModel.toggleFavorite(profile) },
        )
        // Because each divider sits before its row, hiding these rows leaves Favorite last with no
        // trailing divider.
        if (!isManaged(profileSource)) {
            SectionDivider(Modifier.padding(horizontal = uiState.contentPadding), 0L)
            SettingsActionRow(
                stringResource(R.string.tunnel_profiles_export),
                onClick = { exportProfile(context, profile) },
            )
            SectionDivider(Modifier.padding(horizontal = uiState.contentPadding), 0L)
            // onDelete is handed to the view model rather than called here, so the view model
            // decides when, or whether, it runs.
            SettingsActionRow(
                stringResource(R.string.tunnel_profiles_delete),
                onClick = { viewModel.delete(onDelete) },
            )
        }
    }
}
