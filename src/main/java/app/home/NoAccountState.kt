package app.home

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import q0.callComposable
import site.elrivan.marktunnel.R

/** Shown when signed in but the account has not loaded: a refresh button. */
fun NoAccountState(onRefresh: () -> Unit, composer: Composer, changed: Int) {
    callComposable(composer) {
        OutlinedButton(onClick = onRefresh) { Text(stringResource(R.string.common_refresh)) }
    }
}
