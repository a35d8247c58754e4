/*
 * Lays out one clickable card: a text column on the left holding the name, the source line and an
 * optional server line, with a menu button at the end.
 */
package app.profiles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.profile.ConnectionProfile
import site.elrivan.marktunnel.R

/**
 * One profile's card in the profile list: its name, source (or the primary-connection text) and
 * server; a tap runs [onClick], the menu button [onMenu].
 */
@Composable
fun ProfileCard(profile: ConnectionProfile, onClick: () -> Unit, onMenu: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the column all the width that the icon button leaves, so long texts
            // wrap before they reach the button.
            Column(Modifier.weight(1f)) {
                Text(profile.name, style = MaterialTheme.typography.titleMedium)
                // A null or blank sourceLabel falls back to the primary-connection string, so a
                // label of "  " shows that string, not empty text.
                Text(
                    profile.sourceLabel?.takeIf(String::isNotBlank)
                        ?: stringResource(R.string.calm_profiles_primary_connection),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // A null or blank address drops the third line entirely instead of drawing an
                // empty Text.
                profile.serverAddress?.takeIf(String::isNotBlank)?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The button handles its own click apart from the Card, so a tap on it runs onMenu,
            // not onClick.
            IconButton(onClick = onMenu) { Icon(Icons.Default.MoreVert, contentDescription = null) }
        }
    }
}
