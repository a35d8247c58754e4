/*
 * Provides the pieces the settings screens are built from: a page with a back arrow and title
 * above scrolling content, cards that group rows, and radio rows for a single choice. Callers nest
 * them as page, then card, then choice; each content lambda runs in a ColumnScope, so its children
 * get the surrounding column's spacing.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import site.elrivan.marktunnel.R

/** A settings page: back arrow and title, then the scrolling content. */
@Composable
internal fun SettingsPage(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // statusBarsPadding comes before verticalScroll, so the inset stays fixed while the content
    // scrolls; the 16 dp padding comes after it, so that padding scrolls with the content.
    Column(
        Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
            }
            Text(title, style = MaterialTheme.typography.headlineSmall)
        }
        // The content runs in this Column's scope, so its direct children sit 12 dp apart, the
        // same gap as below the header row.
        content()
    }
}

/** A card grouping rows under an optional heading. */
@Composable
internal fun SettingsCard(title: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // With a null title no heading is drawn, and the first row sits at the top of the
            // card.
            if (title != null) Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

/** One option of a single choice. */
@Composable
internal fun SettingsChoice(title: String, subtitle: String?, selected: Boolean, onSelect: () -> Unit) {
    // selectable makes the whole row tappable and reports its selected state to accessibility
    // services; the row only shows the caller's selected value and never changes it itself.
    Row(
        Modifier.fillMaxWidth().selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        // weight(1f) gives the text all the width left after the radio button, so long titles wrap
        // instead of pushing past the row.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
