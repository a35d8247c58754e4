package u

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import q0.callComposableFor

/** Compose foundation's ScrollKt. */
object c1_2 {
    /** `rememberScrollState()`. */
    @JvmStatic
    fun q(composer: Composer): ScrollState = callComposableFor(composer) { rememberScrollState() }

    /** `Modifier.verticalScroll(state)`. */
    @JvmStatic
    fun s(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)
}
