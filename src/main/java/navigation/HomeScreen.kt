package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.auth.ui2.ManagedVpnUiState
import app.auth.ui2.SignInViewModel
import app.auth.ui2.activeLocation
import app.auth.ui2.ConnectButtonLabel
import app.auth.ui2.canConnect
import app.ui.locationText
import app.ui.statusText
import androidx.compose.runtime.currentComposer
import app.auth.ui2.connectionState
import app.model.profile.ConnectionStage
import app.routing.isInProgress
import app.stage.isConnected
import app.state.ConnectionStateChecks
import exception.ActiveProfile
import site.elrivan.marktunnel.R

/**
 * The `home` route: the tunnel's status and the selected route card with its connect button (as
 * app.auth.ui2.SelectedRouteCard and ConnectButtonLabel lay them out), the way to the location list,
 * and the message of the last refused or failed operation.
 *
 * The button connects the selected managed location when the account can use it; otherwise the
 * active local profile through [onToggleConnection] (the connections' toggle); with neither, the view
 * model refuses with its route or subscription message. While connected or connecting it stops.
 */
@Composable
fun HomeScreen(signInViewModel: SignInViewModel, onToggleConnection: () -> Unit, navController: NavHostController) {
    val state by signInViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val connected = isConnected(state.connectionStage)
    val busy = isInProgress(state.connectionStage)
    val managed = state.isSelectedLocationAvailable
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.nav_home), style = MaterialTheme.typography.headlineMedium)
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(statusText(state.connectionState, state.canConnect()), style = MaterialTheme.typography.titleMedium)
                Text(routeDetail(state, managed), color = MaterialTheme.colorScheme.onSurfaceVariant)
                Button(
                    onClick = {
                        when {
                            connected || busy -> signInViewModel.stopConnection()
                            managed || state.localProfile == null -> {
                                signInViewModel.clearError()
                                signInViewModel.connectIfNeeded(false)
                            }
                            else -> onToggleConnection()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                ) {
                    // The decompiled button label, run with this content's composer.
                    ConnectButtonLabel(busy, state, state.canConnect(), connected).d(this, currentComposer, 0)
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(locationName(state.selectedLocation, state), Modifier.weight(1f))
            TextButton(onClick = { navController.navigate("locations") }) { Text(stringResource(R.string.v3_change)) }
        }
        if (state.isSessionLoading && state.sessionAvailable) Text(stringResource(R.string.v3_loading_account))
        if (!state.authenticated && !state.isSessionLoading) {
            OutlinedButton(onClick = { navController.navigate("login") }) { Text(stringResource(R.string.v3_sign_in)) }
        }
        // The view model's message first; otherwise the supervisor's, when the last attempt failed.
        val message = state.errorMessage?.userMessage(context)
            ?: state.connectionStage.lastError.takeIf { ConnectionStateChecks.isFailed(state.connectionState) }
        if (message != null) Text(message, color = MaterialTheme.colorScheme.error)
    }
}

/** "Protected via" the location in use while connected, otherwise the selected route. */
@Composable
private fun routeDetail(state: ManagedVpnUiState, managed: Boolean): String {
    val selectedName = if (managed || state.localProfile == null) locationName(state.selectedLocation, state) else state.localProfile.name
    return if (isConnected(state.connectionStage)) {
        val active = state.activeLocation?.let { locationName(it, state) }
            ?: state.connectionStage.profileName
            ?: selectedName
        stringResource(R.string.v3_protected_via, active)
    } else {
        stringResource(R.string.v3_selected_route, selectedName)
    }
}

/** A location's name as the account lists it; AUTO is "Automatic". */
@Composable
internal fun locationName(location: ActiveProfile, state: ManagedVpnUiState): String =
    if (location == ActiveProfile.AUTO) locationText(location)
    else state.account?.locations?.firstOrNull { it.code == location }?.name ?: locationText(location)
