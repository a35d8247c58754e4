/*
 * Shows the update settings page, which merges two sources: the ViewModel's backend check, showing
 * the current and latest versions with a download link, and the shared Play update coordinator's
 * in-app update prompt. Both checks start when the screen opens and again from the check button.
 * The screen only renders state: it reads both state flows and hands every action to the ViewModel
 * or to the coordinator's extension functions, which change the coordinator's state and cause a
 * recomposition.
 */
package navigation

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.updates.UpdateSettingsViewModel
import playupdate.checkForPlayUpdate
import playupdate.completeDownloadedUpdate
import playupdate.dismissPlayUpdate
import playupdate.skipPlayUpdate
import playupdate.startPlayUpdate
import site.elrivan.marktunnel.R

/**
 * The `settings/updates` route: the running version and the backend's latest release (checked when
 * the screen opens and on demand), and Play's in-app update prompt with start, skip, install and
 * dismiss.
 */
@Composable
fun UpdateSettingsScreen(appContainer: AppContainer, navController: NavHostController) {
    // The factory lambda runs only when no ViewModel of this type exists for the current owner, so
    // the container creates one instance that lasts across recompositions.
    val viewModel: UpdateSettingsViewModel = viewModel { appContainer.newUpdateSettingsViewModel() }
    val coordinator = appContainer.playUpdateCoordinator
    // Keyed on the ViewModel, so the two checks run once per ViewModel instance and not on every
    // recomposition; checkForPlayUpdate returns at once when the coordinator has no update
    // manager.
    LaunchedEffect(viewModel) {
        viewModel.checkForUpdates()
        coordinator.checkForPlayUpdate()
    }
    val state by viewModel.uiState.collectAsState()
    val playState by coordinator.updateStateFlow.collectAsState()
    // startPlayUpdate needs an Activity; if this context is not one, the cast below gives null and
    // tapping the start button does nothing.
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    SettingsPage(stringResource(R.string.settings_section_updates_title), onBack = { navController.popBackStack() }) {
        SettingsCard {
            Text(stringResource(R.string.update_subtitle), style = MaterialTheme.typography.bodyMedium)
            Text(stringResource(R.string.update_current_version) + ": " + state.currentVersionName)
            state.latest?.let { latest ->
                Text(stringResource(R.string.update_latest_version) + ": " + latest.versionName)
                latest.changelog.forEach { line -> Text("• $line", style = MaterialTheme.typography.bodySmall) }
            }
            when {
                // The first matching branch wins, so while a check runs, an old error or status is
                // hidden. If nothing is checking, there is no error and latest is null, no status
                // line is shown.
                state.isChecking -> Text(stringResource(R.string.update_checking))
                // orEmpty is needed because checkError does not smart-cast here, so it stays
                // nullable when passed as the format argument.
                state.checkError != null -> Text(stringResource(R.string.update_check_failed, state.checkError.orEmpty()), color = MaterialTheme.colorScheme.error)
                state.hasUpdate -> Text(stringResource(R.string.update_available), color = MaterialTheme.colorScheme.primary)
                state.latest != null -> Text(stringResource(R.string.update_current))
            }
            // The local copy lets latest smart-cast to non-null inside the button's click lambda.
            val latest = state.latest
            if (state.hasUpdate && latest != null) {
                Button(onClick = { uriHandler.openUri(latest.downloadUrl) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.update_install_button_short))
                }
            }
            // Disabled only while the backend check runs; the Play check it also starts is not
            // limited by this flag.
            OutlinedButton(
                onClick = {
                    viewModel.checkForUpdates()
                    coordinator.checkForPlayUpdate()
                },
                enabled = !state.isChecking,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.update_check_button_short))
            }
        }
        // The coordinator marks an update available only when Play reports a downloaded update, or
        // an available one whose version code was not skipped.
        if (playState.isAvailable) {
            SettingsCard(stringResource(R.string.update_available)) {
                // A downloaded update offers only install and cancel; an update not yet downloaded
                // offers start, skip and cancel.
                if (playState.isDownloaded) {
                    // completeDownloadedUpdate sets installing before calling Play and clears it
                    // only on failure, so the button stays disabled after a successful start.
                    Button(
                        onClick = coordinator::completeDownloadedUpdate,
                        enabled = !playState.installing,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.update_install_button_short))
                    }
                } else {
                    // isStarting stays true until Play answers the flow launch; it disables this
                    // button and switches its label, and startPlayUpdate also returns early while
                    // it is set.
                    Button(
                        onClick = { (context as? Activity)?.let { coordinator.startPlayUpdate(it) } },
                        enabled = !playState.isStarting,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            stringResource(
                                if (playState.isStarting) R.string.play_update_starting else R.string.play_update_update_button,
                            ),
                        )
                    }
                    // Skipping stores the offered version code, so later checks hide that version.
                    // It also resets the state, which hides this card, but does nothing when the
                    // code is 0.
                    OutlinedButton(onClick = coordinator::skipPlayUpdate, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.update_skip_version))
                    }
                }
                // Dismissing resets the state without storing anything, so the next check offers
                // the same version again.
                OutlinedButton(onClick = coordinator::dismissPlayUpdate, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.action_cancel))
                }
            }
        }
    }
}
