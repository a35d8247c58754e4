/*
 * Lays out an error text above two text buttons and hands each click to the caller; it keeps no
 * state, so the caller decides when it goes.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import q0.callComposable
import site.elrivan.marktunnel.R

/** An error message with its action (retry or refresh) and a close button. */
fun ErrorBanner(message: String, onAction: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
    callComposable(composer) {
        Column {
            Text(message)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The label is always the retry text, whatever onAction does, so a refresh action
                // also reads as retry.
                TextButton(onClick = onAction) { Text(stringResource(R.string.common_retry)) }
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) }
            }
        }
    }
}
