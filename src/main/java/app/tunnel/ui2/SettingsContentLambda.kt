/*
 * Renders one of several composable fragments of the tunnel and settings screens, picked by
 * caseIndex, with the two captured values cast to whatever that branch needs. No types are checked
 * before the casts, so the creator must pass matching values or composition throws. Each branch
 * only reads state and forwards clicks and edits to captured lambdas, a UriHandler or a
 * MainViewModel, and it keeps no state of its own. The scope receiver goes unused, so a branch
 * lays out its pieces directly in whatever layout hosts it.
 */
package app.tunnel.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import components.ChoiceList
import app.ui2.DispatchLambda
import components.DividerLine
import components.PlainText
import app.ui2.ProfileItem
import components.SectionHeader
import components.StatusTone
import components.TintedLabel
import app.tunnel.ui3.TunnelDiagnosticsUiState
import forms.SubmitButton
import forms.TitledItem
import headers.TunnelListItem
import links.OpenLinkButtonContent
import main.MainUiState
import app.main.MainViewModel
import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.main.SettingsUiState
import site.elrivan.marktunnel.R
import stages.isActive
import stages.isBusy
import stages.isDanger
import stages.isPositive
import stages.isStarting
import app.vpn2.DisplayMode

// One content block of the tunnel and settings screens, chosen by caseIndex.
class SettingsContentLambda(
    private val caseIndex: Int,
    private val capturedB: Any?,
    private val capturedC: Any?,
) {
    // scope is the receiver of the hosting layout (column, flow row or lazy item).
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        // Each branch reads capturedB and capturedC in its own way; caseIndex 7 and above, or any
        // negative index, lands in the logout branch.
        when (caseIndex) {
            0 -> {
                val items = listOf(
                    ImportMode.LINK,
                    ImportMode.QR,
                    ImportMode.FILE,
                    ImportMode.CLIPBOARD,
                    ImportMode.MANUAL,
                ).map { mode ->
                    ProfileItem(value = mode, label = stringResource(when (mode.ordinal) {
                        // The label is picked by the enum ordinal, not by the position in the list
                        // above, so the list sets only display order; for example the mode with
                        // ordinal 1 gets the clipboard text wherever it sits, and an ordinal past
                        // 5 throws.
                        0 -> R.string.tunnel_add_mode_link
                        1 -> R.string.tunnel_add_mode_clipboard
                        2 -> R.string.tunnel_add_mode_file
                        3 -> R.string.tunnel_add_mode_qr
                        4 -> R.string.tunnel_add_mode_manual
                        5 -> R.string.tunnel_add_mode_get_vpn
                        else -> throw NoWhenBranchMatchedException()
                    }))
                }
                // capturedB is the current selection and capturedC receives the newly chosen mode.
                ChoiceList(items, capturedB as ImportMode, capturedC as (ImportMode) -> Unit, Modifier.fillMaxWidth())
            }
            1 -> {
                val status = capturedB as ConnectionStage
                // Several stage ordinals share one label: 0 and 9 read idle, 8 and 16 stopping, 10
                // and 17 failed, 11 and 14 connected, and ordinals above 17 throw. The tone is
                // tested in order: positive, then danger, then any of active, busy or starting for
                // accent, else neutral, and the first true test wins.
                TintedLabel(text = stringResource(when (status.ordinal) {
                    0, 9 -> R.string.tunnel_stage_idle
                    1 -> R.string.connection_stage_checking_access
                    2 -> R.string.connection_stage_preparing_permission
                    3 -> R.string.connection_stage_building_config
                    4 -> R.string.connection_stage_starting_runtime
                    5 -> R.string.connection_stage_starting_tun
                    6 -> R.string.connection_stage_verifying
                    7 -> R.string.connection_stage_recovering
                    8, 16 -> R.string.tunnel_stage_stopping
                    10, 17 -> R.string.tunnel_stage_failed
                    11, 14 -> R.string.tunnel_stage_connected
                    12 -> R.string.tunnel_stage_preparing
                    13 -> R.string.tunnel_stage_connecting
                    15 -> R.string.tunnel_stage_reconnecting
                    else -> throw NoWhenBranchMatchedException()
                }), icon = null, tone = if (isPositive(status)) StatusTone.Positive else if (isDanger(status)) StatusTone.Danger else if (isActive(status) || isBusy(status) || isStarting(status)) StatusTone.Accent else StatusTone.Neutral)
                val diagnostics = capturedC as TunnelDiagnosticsUiState
                // The reconnect count from the diagnostics snapshot is formatted into the string
                // resource.
                TintedLabel(text = stringResource(R.string.tunnel_diagnostics_reconnects, diagnostics.snapshot.reconnects), icon = null, tone = StatusTone.Neutral)
            }
            2 -> {
                // When the state holds no profile, the title falls back to the no-profile text;
                // the row's click runs capturedB.
                val name = (capturedC as State<ConnectionProfile?>).value?.name
                TunnelListItem(title = name ?: stringResource(R.string.tunnel_diagnostics_no_profile), subtitle = stringResource(R.string.tunnel_profile_details_title), badge = null, backLabel = stringResource(R.string.common_back), onClick = capturedB as () -> Unit, leadingSpace = 0L, trailingSpace = null)
            }
            3 -> {
                val settings = capturedB as SettingsUiState
                val onSelect = capturedC as (DisplayMode) -> Unit
                // selectableGroup marks the rows as one group, so accessibility treats them as
                // mutually exclusive options.
                Column(Modifier.selectableGroup()) {
                    listOf(DisplayMode.BYPASS_RUSSIA_DIRECT, DisplayMode.OFF).forEachIndexed { index, mode ->
                        val selected = settings.user.displayMode == mode
                        // The whole row is the click target and carries the selected state; a
                        // displayMode other than these two leaves both rows unselected.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .selectable(selected = selected, role = Role.RadioButton, onClick = { onSelect(mode) })
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // onClick is null, so the radio button takes no clicks of its own and
                            // taps go through the row's selectable modifier.
                            RadioButton(selected = selected, onClick = null)
                            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                                // Both the title and the description switch only on whether the
                                // mode is OFF, so any other mode gets the direct-routing texts.
                                Text(text = stringResource(if (mode == DisplayMode.OFF) R.string.tunnel_routing_primary_full else R.string.tunnel_routing_primary_ru_direct), style = MaterialTheme.typography.titleSmall)
                                Text(text = stringResource(if (mode == DisplayMode.OFF) R.string.v5_rules_mode_full else R.string.v5_rules_mode_auto), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                        // Divider only between the two options.
                        if (index == 0) {
                            DividerLine()
                        }
                    }
                }
            }
            4 -> {
                val state = capturedC as MutableState<Boolean>
                SectionHeader(title = stringResource(R.string.settings_apps_title), kicker = null, label = stringResource(R.string.settings_apps_subtitle), subtitle = null, onClick = capturedB as () -> Unit)
                DividerLine()
                // This row only sets the shared flag to true and nothing here resets it, while the
                // first row calls capturedB instead.
                SectionHeader(title = stringResource(R.string.v5_domains), kicker = null, label = stringResource(R.string.v5_domains_hint), subtitle = null, onClick = { state.value = true })
            }
            5 -> {
                val url = capturedC as String
                val uriHandler = capturedB as UriHandler
                // Tapping opens the captured URL through the UriHandler; the minimum height of
                // 48dp keeps the button a usable touch target.
                TextButton(onClick = { uriHandler.openUri(url) }, modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp), content = OpenLinkButtonContent)
            }
            6 -> {
                val viewModel = capturedB as MainViewModel
                // The state is read on each recomposition, so the fields and button follow the
                // latest drafts and progress flag.
                val passwordDraftState = capturedC as State<MainUiState>
                PlainText(text = stringResource(R.string.settings_password_section_title))
                Text(text = stringResource(R.string.settings_password_section_body), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                // Each keystroke goes to the view model's draft updater, and the visible value
                // comes back through the state; input is masked and the keyboard is a password
                // type.
                TitledItem(value = passwordDraftState.value.passwordDraft, onValueChange = viewModel::updatePasswordDraft, modifier = Modifier.fillMaxWidth(), label = stringResource(R.string.settings_password_new_label), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation())
                TitledItem(value = passwordDraftState.value.passwordRepeatDraft, onValueChange = viewModel::updatePasswordRepeatDraft, modifier = Modifier.fillMaxWidth(), label = stringResource(R.string.settings_password_repeat_label), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), visualTransformation = PasswordVisualTransformation())
                // While isChangingPassword is true, the button is disabled and shows loading, so
                // taps are ignored until the flag clears.
                SubmitButton(text = stringResource(if (passwordDraftState.value.isChangingPassword) R.string.settings_password_changing else R.string.settings_password_change_button), onClick = viewModel::changePassword, modifier = Modifier.fillMaxWidth(), enabled = !passwordDraftState.value.isChangingPassword, isLoading = passwordDraftState.value.isChangingPassword)
            }
            else -> {
                val navigateToLogin = capturedC as () -> Unit
                val vm = capturedB as MainViewModel
                // logout receives the navigation callback rather than having it called here, so
                // when navigation happens is up to the view model.
                SubmitButton(text = stringResource(R.string.settings_logout), onClick = { vm.logout(navigateToLogin) }, modifier = Modifier.fillMaxWidth(), style = DispatchLambda.Destructive)
            }
        }
    }
}
