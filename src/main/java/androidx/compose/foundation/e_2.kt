package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The composed-modifier factory that makes a modifier scroll vertically with [state]. */
class e_2(private val state: ScrollState) : kotlin.Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = modifier.verticalScroll(state)
}
