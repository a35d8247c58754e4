package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.auth.ui2.ConnectionCard
import app.auth.ui2.SignInViewModel
import androidx.compose.runtime.currentComposer
import app.routing.isInProgress
import app.screens.LocationChoice
import app.screens.prependAutoChoice
import exception.ActiveProfile
import site.elrivan.marktunnel.R

/**
 * The `locations` route: AUTO and the account's locations from the backend, each with whether it
 * can be used now (as app.auth.ui2.ConnectionCard shows a row). Picking one makes it the location
 * the next connect asks for (automatic mode with AUTO, manual with a country); the choice is kept.
 */
@Composable
fun LocationsScreen(signInViewModel: SignInViewModel, navController: NavHostController) {
    val state by signInViewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Picking is closed while an operation or a connection change runs, as the view model ignores it.
    val enabled = !state.operationInProgress && !isInProgress(state.connectionStage)
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.nav_profiles), style = MaterialTheme.typography.headlineMedium)
        val account = state.account
        if (account == null) {
            Text(stringResource(if (state.isSessionLoading && state.sessionAvailable) R.string.v3_loading_account else R.string.v3_error_route_or_subscription))
            OutlinedButton(onClick = { navController.navigate("login") }) { Text(stringResource(R.string.v3_sign_in)) }
        } else {
            LazyColumn(Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(prependAutoChoice(account.locations), key = { it.location.name }) { choice ->
                    LocationRow(choice, choice.location == state.selectedLocation, enabled && choice.available) {
                        signInViewModel.selectLocation(choice.location)
                    }
                }
            }
            Button(
                onClick = {
                    signInViewModel.clearError()
                    signInViewModel.connectIfNeeded(false)
                    navController.popBackStack()
                },
                enabled = enabled,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.v3_connect)) }
        }
        state.errorMessage?.let { Text(it.userMessage(context), color = MaterialTheme.colorScheme.error) }
    }
}

/** One location row (the decompiled ConnectionCard: icon, name, availability, selection mark), selectable. */
@Composable
private fun LocationRow(choice: LocationChoice, checked: Boolean, enabled: Boolean, onSelect: () -> Unit) {
    Box(
        Modifier.fillMaxWidth()
            .selectable(selected = checked, enabled = enabled, role = Role.RadioButton, onClick = onSelect)
            .padding(vertical = 4.dp),
    ) {
        ConnectionCard(checked, enabled, choice.location, choice.location == ActiveProfile.AUTO, choice.available, null)
            .d(this, currentComposer, 0)
    }
}
