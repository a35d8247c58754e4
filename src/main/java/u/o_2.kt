package u

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import q0.callComposable
import q0.isDefault
import q0.uncheckedCast

/** Compose foundation's LazyDslKt. */
object o_2 {
    /**
     * `LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement,
     * horizontalAlignment, flingBehavior, userScrollEnabled, content)` as R8 laid it out: the
     * change and default masks first. The mask keeps LazyColumn's numbering.
     */
    @JvmStatic
    fun b(
        changed: Int, default: Int, state: LazyListState?, modifier: Modifier?, composer: Composer, content: kotlin.Function1<*, *>,
        horizontalAlignment: Alignment.Horizontal?, verticalArrangement: Arrangement.Vertical?, contentPadding: PaddingValues?,
        flingBehavior: Any?, reverseLayout: Boolean,
    ) {
        callComposable(composer) {
            LazyColumn(
                modifier = if (isDefault(default, 0)) Modifier else modifier ?: Modifier,
                state = if (isDefault(default, 1) || state == null) rememberLazyListState() else state,
                contentPadding = if (isDefault(default, 2) || contentPadding == null) PaddingValues(0.dp) else contentPadding,
                reverseLayout = if (isDefault(default, 3)) false else reverseLayout,
                verticalArrangement = if (isDefault(default, 4) || verticalArrangement == null) {
                    if (!isDefault(default, 3) && reverseLayout) Arrangement.Bottom else Arrangement.Top
                } else verticalArrangement,
                horizontalAlignment = if (isDefault(default, 5) || horizontalAlignment == null) Alignment.Start else horizontalAlignment,
                content = uncheckedCast<LazyListScope.() -> Unit>(content),
            )
        }
    }
}
