/*
 * Renders one title heading the section of profiles the user added, in the theme's medium title
 * style with nothing else beside it.
 */
package navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import site.elrivan.marktunnel.R

/** The title over the profiles the user added. */
@Composable
fun OwnProfilesHeader() {
    // Only top padding is applied, 8 dp, so the title keeps its gap from whatever sits above it
    // and none below.
    Text(
        stringResource(R.string.calm_profiles_own_section),
        Modifier.padding(top = 8.dp),
        style = MaterialTheme.typography.titleMedium,
    )
}
