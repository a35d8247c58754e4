/*
 * Stacks two full-width buttons with 8dp gaps: a filled one that calls onAddProfile and an
 * outlined one that calls onImportProfile. Any state behind them belongs to the caller.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import site.elrivan.marktunnel.R

/** What the profile list shows without profiles: add one, or import one. */
@Composable
fun EmptyProfilesState(onAddProfile: () -> Unit, onImportProfile: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onAddProfile, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.calm_profiles_add))
        }
        OutlinedButton(onClick = onImportProfile, modifier = Modifier.fillMaxWidth()) {
            // The import button reuses the label of the add dialog's file mode.
            Text(stringResource(R.string.tunnel_add_mode_file))
        }
    }
}
