/*
 * Fills a dropdown menu with two entries, copy link and open external, each handed to the same
 * m0.n_2.b call together with BrowserToolbarComposables constants. The copy entry uses a
 * SubmitRequestAction holding the clipboard, scope, both states, snackbar host and context, and
 * the open entry uses a mode-2 CallbackAction over onDismiss and the states.
 */
package app.browser

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.ColumnScope
import app.actions.CallbackAction
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

class DropdownMenuContent(private val clipboard: b2.s1_2, private val vm: MutableState, private val scope: CoroutineScope, private val context: Context, private val onDismiss: (Any?) -> Any?, private val state: MutableState, private val hostState: SnackbarHostState) {
    @Composable
    fun ColumnScope.invoke() {
        // remember keeps one action instance across recompositions and rebuilds it only when one
        // of its four keys changes.
        val copyAction = remember(clipboard, vm, scope, context) {
            SubmitRequestAction(clipboard, scope, state, vm, hostState, context)
        }
        m0.n_2.b(BrowserToolbarComposables.CopyLinkAction, copyAction, null, BrowserToolbarComposables.PrimaryAction, false, null, null)
        m0.n_2.b(
            BrowserToolbarComposables.OpenExternalAction,
            remember(onDismiss, vm) { CallbackAction(onDismiss, state, vm, 2) },
            null,
            BrowserToolbarComposables.SecondaryAction,
            false,
            null,
            null
        )
    }
}
