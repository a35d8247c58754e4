/*
 * Draws the card under the profile list that starts adding an own profile: a full-width outlined
 * card whose whole surface is clickable and calls onAddProfile, holding a row with a plus icon and
 * its label.
 */
package navigation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import site.elrivan.marktunnel.R

/** The card under the profile list that adds an own profile (as CalmProfilesPage.addOwnProfileCardContent). */
@Composable
fun AddProfileFooter(onAddProfile: () -> Unit) {
    // The click goes on the card itself, not on the icon or the text, so a tap anywhere on the
    // card triggers onAddProfile.
    OutlinedCard(onClick = onAddProfile, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so accessibility services read only the label
            // beside it.
            Icon(Icons.Rounded.Add, contentDescription = null)
            // The start padding separates the label from the icon.
            Text(stringResource(R.string.calm_profiles_add_own), Modifier.padding(start = 8.dp))
        }
    }
}
