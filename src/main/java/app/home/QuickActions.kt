/*
 * Places three outlined shortcut buttons in one row, 8 dp apart, each forwarding its click to a
 * caller callback.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import q0.callComposable
import site.elrivan.marktunnel.R

/** Three shortcut buttons below the home content. */
fun QuickActions(onFirst: () -> Unit, onSecond: () -> Unit, onThird: () -> Unit, composer: Composer, changed: Int) {
    callComposable(composer) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The callbacks map by position: onFirst is labelled profiles, onSecond connection and
            // onThird advanced, so callers must pass them in that order.
            OutlinedButton(onClick = onFirst) { Text(stringResource(R.string.nav_profiles)) }
            OutlinedButton(onClick = onSecond) { Text(stringResource(R.string.home_link_connection)) }
            OutlinedButton(onClick = onThird) { Text(stringResource(R.string.home_link_advanced)) }
        }
    }
}
