/*
 * Holds reusable composable lambdas for the profiles screen: a header, two section titles and the
 * content of an add-own-profile card. The first three are LazyItemScope extensions, so they can
 * serve as item bodies in a lazy list. The card content is a ColumnScope extension, meant for a
 * column-based card. Each reads its text from string resources when composed.
 */
package app.profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AddProfileIcon
import app.ui.components.CalmScreenHeader
import app.ui.components.CalmSectionTitle
import app.ui.components.calmAccentColor
import site.elrivan.marktunnel.R

object CalmProfilesPage {
    /**
     * These are stored as vals on an object, so each lambda instance is created once and then
     * shared by every caller.
     */
    val header: @Composable LazyItemScope.() -> Unit = {
        CalmScreenHeader(
            title = stringResource(R.string.calm_profiles_title),
            subtitle = stringResource(R.string.calm_profiles_subtitle)
        )
    }

    val marktunSectionTitle: @Composable LazyItemScope.() -> Unit = {
        CalmSectionTitle(stringResource(R.string.calm_profiles_marktun_section), null)
    }

    val ownSectionTitle: @Composable LazyItemScope.() -> Unit = {
        CalmSectionTitle(stringResource(R.string.calm_profiles_own_section), null)
    }

    val addOwnProfileCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, because the Text beside it names the action.
            Icon(
                imageVector = AddProfileIcon,
                contentDescription = null,
                tint = calmAccentColor()
            )
            // The start padding sets the label 8dp from the icon. Its font size overrides
            // titleSmall's with 16sp and keeps the rest of that style.
            Text(
                text = stringResource(R.string.calm_profiles_add_own),
                modifier = Modifier.padding(start = 8.dp),
                color = calmAccentColor(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall.copy(fontSize = 16.sp)
            )
        }
    }
}
