/*
 * Draws the import preview as a radio list of the parsed profiles, with an optional progress bar
 * above it and, once there is at least one profile, the name field and save and cancel buttons. It
 * keeps no state of its own: the selection, the name and the loading flag come in as parameters,
 * and every change goes out through the callbacks.
 */
package app.tunnel.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.model.profile.ImportedProfile
import site.elrivan.marktunnel.R

/**
 * The import preview: the profiles found, one of them chosen (it becomes the active one on save),
 * the name they are saved under, and the save and cancel buttons.
 */
@Composable
fun ProfileList(
    previews: List<ImportedProfile>,
    selectedIndex: Int,
    importName: String,
    isLoading: Boolean,
    onImportNameChange: (String) -> Unit,
    onSelect: (Int) -> Unit,
    onImport: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // While loading, the bar sits above the list and the save button is disabled; cancel stays
        // usable.
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The whole row is the click target and carries the radio-button role, so tapping the name
        // or the subtitle selects that index; an index outside the list leaves no row selected.
        previews.forEachIndexed { index, item ->
            Row(
                Modifier.fillMaxWidth().selectable(index == selectedIndex, role = Role.RadioButton, onClick = { onSelect(index) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null onClick leaves the click to the row, so the row and the button act as one
                // control.
                RadioButton(selected = index == selectedIndex, onClick = null)
                Column {
                    Text(item.name, style = MaterialTheme.typography.titleSmall)
                    // listOfNotNull drops a missing address or port: VLESS with example.org and
                    // 443 gives "VLESS example.org 443", and with no port just "VLESS
                    // example.org".
                    Text(
                        listOfNotNull(item.protocol.name, item.serverAddress, item.serverPort?.toString()).joinToString(" "),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // With no previews there is nothing to save, so the name field and both buttons are
        // hidden.
        if (previews.isNotEmpty()) {
            OutlinedTextField(
                importName,
                onImportNameChange,
                Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.tunnel_manual_name)) },
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onImport, enabled = !isLoading) { Text(stringResource(R.string.tunnel_add_save)) }
                TextButton(onClick = onCancel) { Text(stringResource(android.R.string.cancel)) }
            }
        }
    }
}
