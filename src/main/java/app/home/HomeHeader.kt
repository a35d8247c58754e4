/*
 * Renders the home title in the theme's headlineMedium style.
 */
package app.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import q0.callComposable
import site.elrivan.marktunnel.R

/** The title at the top of the home content. */
fun HomeHeader(modifier: Modifier, composer: Composer, changed: Int) {
    callComposable(composer) {
        // The caller's modifier goes straight to the text, so padding and placement are set by the
        // home layout.
        Text(stringResource(R.string.nav_home), modifier, style = MaterialTheme.typography.headlineMedium)
    }
}
