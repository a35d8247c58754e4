/*
 * Draws the manual profile form from the draft it is given and keeps no state itself. Each control
 * wraps the draft-updating callback in a CallbackAdapter that carries the control's own kind
 * number, and calls that adapter with the new value. The protocol chips, the text fields and the
 * TLS switch all send their changes this way, while Preview goes straight to onPreview.
 */
package app.tunnel.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.profile.ManualProfileDraft
import app.model.profile.ProtocolType
import app.tunnel.ui2.CallbackAdapter
import site.elrivan.marktunnel.R

/**
 * The manual form: protocol, name, server, port, secret, SNI, and for VLESS and Trojan the
 * transport with its path and host, then TLS (always on for Hysteria2) and Preview. Each field
 * hands its change to [updateField] through the form's CallbackAdapter.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProfileSheetItem(
    draft: ManualProfileDraft,
    isLoading: Boolean,
    updateField: ((ManualProfileDraft) -> ManualProfileDraft) -> Unit,
    onPreview: () -> Unit,
) {
    // CallbackAdapter takes an untyped function, so the draft-updating callback is cast to one;
    // generics are erased at runtime, so the cast itself checks no types.
    @Suppress("UNCHECKED_CAST")
    val delegate = updateField as (Any?) -> Any?
    @Composable
    fun adapter(kind: Int) = remember(updateField, kind) { CallbackAdapter(delegate, kind) }

    // A local composable for one full-width text field; callers pass a weight modifier when two
    // fields share a row.
    @Composable
    fun field(value: String, kind: Int, label: Int, modifier: Modifier = Modifier.fillMaxWidth()) {
        // remember is keyed on both the callback and the kind, so a field keeps the same adapter
        // across recompositions and gets a new one only when the parent passes a different
        // callback.
        val onChange = adapter(kind)
        OutlinedTextField(value, { onChange(it) }, modifier, label = { Text(stringResource(label)) })
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.tunnel_add_mode_manual), style = MaterialTheme.typography.titleMedium)
        // Kind 0 hands the chosen ProtocolType to the callback rather than a string.
        val onProtocol = adapter(0)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Only these three protocols can be picked here; a draft holding any other protocol
            // shows no chip selected.
            listOf(ProtocolType.VLESS, ProtocolType.TROJAN, ProtocolType.HYSTERIA2).forEach { protocol ->
                FilterChip(
                    selected = draft.protocol == protocol,
                    onClick = { onProtocol(protocol) },
                    label = { Text(protocol.name) },
                )
            }
        }
        // The kind number is all that tells these fields' adapters apart; the label is only for
        // display.
        field(draft.name, 13, R.string.tunnel_manual_name)
        field(draft.serverAddress, 1, R.string.common_server)
        field(draft.serverPort, 2, R.string.tunnel_manual_port)
        field(draft.secret, 3, R.string.tunnel_manual_secret)
        field(draft.serverName, 4, R.string.tunnel_manual_sni)
        // Hysteria2 has no transport, path or host; hiding them keeps their values in the draft.
        if (draft.protocol != ProtocolType.HYSTERIA2) {
            field(draft.transport, 5, R.string.tunnel_manual_transport)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Equal weights split the row's width evenly between path and host.
                field(draft.path, 6, R.string.tunnel_manual_path, Modifier.weight(1f))
                field(draft.host, 7, R.string.tunnel_manual_host, Modifier.weight(1f))
            }
        }
        val hysteria = draft.protocol == ProtocolType.HYSTERIA2
        val onTls = adapter(8)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(if (hysteria) R.string.tunnel_manual_tls_required else R.string.tunnel_manual_tls))
            // For Hysteria2 the switch shows on and is disabled whatever draft.tlsEnabled holds,
            // and the stored flag is left alone, so switching back to VLESS or Trojan shows the
            // earlier choice again.
            Switch(checked = hysteria || draft.tlsEnabled, onCheckedChange = { onTls(it) }, enabled = !hysteria)
        }
        // Disabled while isLoading, so it cannot be tapped again until loading ends.
        Button(onClick = onPreview, modifier = Modifier.fillMaxWidth(), enabled = !isLoading) {
            Text(stringResource(R.string.tunnel_add_preview))
        }
    }
}
