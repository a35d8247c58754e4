/*
 * Draws the home's single tunnel button, picking connect or disconnect from the state's
 * isConnected flag; the click goes back to the caller's matching callback, so the screen itself
 * starts or stops nothing.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.recovery.HomeUiState
import q0.callComposable
import site.elrivan.marktunnel.R

/** The signed-in home: the connect or disconnect button for the account's tunnel. */
fun ConnectionDashboard(
    state: HomeUiState,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onAction: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    callComposable(composer) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only one of the two buttons is ever in the row, so the pair never appears together.
            if (state.isConnected) {
                Button(onClick = onDisconnect) { Text(stringResource(R.string.v3_disconnect)) }
            } else {
                Button(onClick = onConnect) { Text(stringResource(R.string.v3_connect)) }
            }
        }
    }
}
