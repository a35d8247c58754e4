/*
 * Stacks the signed-out actions in a column, 8 dp apart: a filled sign-in button as the main
 * choice, then two outlined links; every click goes to a caller callback.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import q0.callComposable
import site.elrivan.marktunnel.R

/** Shown when signed out: sign in, or go to the other ways of connecting. */
fun SignInPrompt(onSignIn: () -> Unit, onSecondary: () -> Unit, onTertiary: () -> Unit, composer: Composer, changed: Int) {
    callComposable(composer) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onSignIn) { Text(stringResource(R.string.v3_sign_in)) }
            // Labels are fixed by position: onSecondary reads as diagnostics and onTertiary as
            // updates, whatever the caller passes.
            OutlinedButton(onClick = onSecondary) { Text(stringResource(R.string.home_link_diagnostics)) }
            OutlinedButton(onClick = onTertiary) { Text(stringResource(R.string.home_link_updates)) }
        }
    }
}
