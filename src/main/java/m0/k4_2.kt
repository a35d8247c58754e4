/*
 * Draws material3's Scaffold inside the caller's composer, turning each argument into its typed
 * form: untyped slots are cast to composables, the content slot to one taking the inner padding,
 * and nonzero longs to colors through colorOf. Unset values fall back to what Scaffold would pick
 * itself, so the content color follows whichever container color ends up in use.
 */
package m0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import q0.callComposable
import q0.colorOf
import q0.uncheckedCast

/** material3's ScaffoldKt. The call site passes no `$default` mask: null and 0 stand for "default". */
object k4_2 {
    /**
     * `Scaffold(modifier, topBar, bottomBar, snackbarHost, floatingActionButton,
     * floatingActionButtonPosition, containerColor, contentColor, contentWindowInsets, content)`.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?, topBar: Any?, bottomBar: Any?, snackbarHost: Any?, floatingActionButton: Any?,
        floatingActionButtonPosition: Int, containerColor: Long, contentColor: Long, contentWindowInsets: WindowInsets?,
        content: Any, composer: Composer, changed: Int,
    ) {
        // Empty slots render nothing, matching Scaffold's own empty defaults.
        fun slot(content: Any?): @Composable () -> Unit =
            if (content == null) ({}) else uncheckedCast<@Composable () -> Unit>(content)
        callComposable(composer) {
            // A packed 0 counts as unset and falls back to the theme background, which the content
            // color below then follows.
            val container = if (containerColor == 0L) MaterialTheme.colorScheme.background else colorOf(containerColor)
            Scaffold(
                modifier = modifier ?: Modifier,
                topBar = slot(topBar),
                bottomBar = slot(bottomBar),
                snackbarHost = slot(snackbarHost),
                floatingActionButton = slot(floatingActionButton),
                floatingActionButtonPosition = when (floatingActionButtonPosition) {
                    1 -> FabPosition.Center
                    // Position 0 is taken as unset and gives End, Scaffold's default; any value
                    // outside 0 to 3 gives Start.
                    0, 2 -> FabPosition.End
                    3 -> FabPosition.EndOverlay
                    else -> FabPosition.Start
                },
                containerColor = container,
                contentColor = if (contentColor == 0L) contentColorFor(container) else colorOf(contentColor),
                contentWindowInsets = contentWindowInsets ?: ScaffoldDefaults.contentWindowInsets,
                content = uncheckedCast<@Composable (PaddingValues) -> Unit>(content),
            )
        }
    }
}
