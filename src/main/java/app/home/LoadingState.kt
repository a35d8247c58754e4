/*
 * Shows an indeterminate linear progress bar, since no progress value is passed.
 */
package app.home

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composer
import q0.callComposable

/** Shown while the account loads. */
fun LoadingState(changed: Int, composer: Composer) {
    callComposable(composer) { LinearProgressIndicator() }
}
