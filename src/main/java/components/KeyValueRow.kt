package components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import q0.callComposable

/** app.ui2.KeyValueRow in the explicit-composer form the decompiled cards call; a null modifier is the default. */
fun KeyValueRow(label: String, value: String, modifier: Modifier?, composer: Composer, changed: Int) {
    callComposable(composer) { app.ui2.KeyValueRow(label, value, modifier ?: Modifier) }
}
