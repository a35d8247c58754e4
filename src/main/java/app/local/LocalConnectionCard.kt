/*
 * Builds the home card for an imported profile: the given name as a title, one connect or
 * disconnect button chosen by isConnected, and a link to the profiles list. It holds no state;
 * each click is forwarded to the caller's callback.
 */
package app.local

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.recovery.HomeUiState
import q0.callComposable
import site.elrivan.marktunnel.R

/** The home card of a local (imported) profile: its name and the connect or disconnect button. */
fun LocalConnectionCard(
    profileName: String,
    state: HomeUiState,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onProfiles: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    callComposable(composer) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(profileName, style = MaterialTheme.typography.titleMedium)
            // Connected shows disconnect; any other state shows connect.
            if (state.isConnected) {
                Button(onClick = onDisconnect) { Text(stringResource(R.string.v3_disconnect)) }
            } else {
                Button(onClick = onConnect) { Text(stringResource(R.string.v3_connect)) }
            }
            // Shown in every state, so the profiles list stays reachable while connected.
            OutlinedButton(onClick = onProfiles) { Text(stringResource(R.string.nav_profiles)) }
        }
    }
}
