/*
 * Renders the profile list's header as a headline over a body-style subtitle, stacked in one
 * column.
 */
package navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import site.elrivan.marktunnel.R

/** The profile list's header: its title and subtitle (as CalmProfilesPage.header). */
@Composable
fun ProfilesHeader() {
    // The 8 dp vertical padding wraps the pair as a whole; the two texts inside sit with no
    // spacing between them.
    Column(Modifier.padding(vertical = 8.dp)) {
        Text(stringResource(R.string.calm_profiles_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.calm_profiles_subtitle), style = MaterialTheme.typography.bodyMedium)
    }
}
