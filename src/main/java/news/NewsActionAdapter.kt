/*
 * Routes one-argument callbacks to state updates, focus handling or key lookup, chosen by the
 * `$type` fixed at construction. Types 0 to 2 push a string into the NewsViewModel composer flow
 * or a SettingsViewModel text flow. Types 3 and 4 handle focus entering and leaving an embedded
 * Android view. Types 5 to 12 change the SignInViewModel state, mostly by copying the current
 * ManagedVpnUiState in a retry loop. Any other type maps a KeyKind to a fixed PublicKeyDescriptor.
 * Each branch casts the argument and the receiver to its own types, so a mismatched pair throws
 * ClassCastException.
 */
package news

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import h1.n_2
import keys.KeyKind
import app.discovery.PublicKeyDescriptor
import app.auth.ui2.ManagedVpnUiState
import app.auth.ui2.SignInViewModel
import settings.SettingsViewModel

/**
 * The `$type` value picks the branch on every invoke, and the receiver handed to the superclass is
 * the object that each branch casts and acts on.
 */
class NewsActionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val `$type`: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature), Function1<Any?, Any?> {
    /**
     * Returns Unit for the state branches, an n_2 value for the two focus branches and a
     * PublicKeyDescriptor for the fallback branch.
     */
    override fun invoke(arg: Any?): Any? =
        when (`$type`) {
            0 -> {
                val title = arg as String
                val viewModel = receiver as NewsViewModel
                val composerFlow = viewModel.composerFlow
                // Only the title changes; the other copyWith arguments are passed as null/false
                // together with the mask 27, and the two must stay in step.
                composerFlow.k(
                    null,
                    NewsComposerState.copyWith(composerFlow.value as NewsComposerState, null, null, title, false, 27),
                )
                Unit
            }
            // Types 1 and 2 differ only in which SettingsViewModel flow receives the text.
            1 -> {
                val text = arg as String
                val viewModel = receiver as SettingsViewModel
                viewModel.primaryText.k(null, text)
                Unit
            }
            2 -> {
                val text = arg as String
                val viewModel = receiver as SettingsViewModel
                viewModel.secondaryText.k(null, text)
                Unit
            }
            // When neither the view nor a descendant holds focus, the view, the converted
            // direction and the rect from y2.i_2.b are passed to h1.d_2.D, and its Boolean result
            // chooses between n_2.b and n_2.c.
            3 -> {
                val direction = (arg as h1.b_2).a
                val node = receiver as y2.l_2
                val view = y2.i_2.c(node)
                // If the view or a child already has focus, n_2.b is returned without calling
                // anything else.
                if (!view.isFocused && !view.hasFocus()) {
                    val focusOwner = (a2.f_2.w(node) as b2.b0_2).focusOwner
                    val hostView = a2.f_2.w(node) as View
                    if (h1.d_2.D(view, h1.d_2.I(direction), y2.i_2.b(focusOwner, hostView, view))) n_2.b else n_2.c
                } else {
                    n_2.b
                }
            }
            // When the view holds no focus, n_2.b is returned at once; otherwise a next target is
            // looked for inside the host view.
            4 -> {
                val direction = (arg as h1.b_2).a
                val node = receiver as y2.l_2
                val view = y2.i_2.c(node)
                if (!view.hasFocus()) {
                    n_2.b
                } else {
                    val focusOwner = (a2.f_2.w(node) as b2.b0_2).focusOwner
                    val hostView = a2.f_2.w(node) as View
                    // A view that is not a ViewGroup has no children to search, so focus goes back
                    // to the host view; check throws IllegalStateException if the host refuses it.
                    if (view !is ViewGroup) {
                        check(hostView.requestFocus()) { "host view did not take focus" }
                        n_2.b
                    } else {
                        val rect = y2.i_2.b(focusOwner, hostView, view)
                        // 130 is View.FOCUS_DOWN
                        val androidDirection = h1.d_2.I(direction) ?: 130
                        val focusFinder = FocusFinder.getInstance()
                        val focusedChild = node.u
                        // When node.u is non-null, the search starts from it as the focused view;
                        // otherwise it starts from the rect computed above.
                        val next =
                            if (focusedChild != null) {
                                focusFinder.findNextFocus(hostView as ViewGroup, focusedChild, androidDirection)
                            } else {
                                focusFinder.findNextFocusFromRect(hostView as ViewGroup, rect, androidDirection)
                            }
                        // The found view is used only if y2.i_2.a accepts it together with the
                        // view; a null result or a rejected one sends focus back to the host view,
                        // and that request must succeed.
                        if (next != null && y2.i_2.a(view, next)) {
                            next.requestFocus(androidDirection, rect)
                            n_2.c
                        } else {
                            check(hostView.requestFocus()) { "host view did not take focus" }
                            n_2.b
                        }
                    }
                }
            }
            // Types 5, 6, 7, 8, 10 and 12 follow the same loop and differ only in which copyWith
            // slot takes the argument and in the negative mask passed beside it, so those two
            // values have to change together.
            5 -> {
                val text = arg as String
                val viewModel = receiver as SignInViewModel
                val uiState = viewModel.uiState
                // Reads the latest value, builds the copy and repeats until uiState.i returns true
                // for that pair, so every retry starts again from a fresh value.
                do {
                    val current = uiState.value
                    val updated =
                        ManagedVpnUiState.copyWith(
                            current as ManagedVpnUiState, false, false, false, null, null, null, null, null, null,
                            null, 0, 0, text, false, null, null, null, null, null, 0, null, null, false, null, null,
                            false, null, null, null, false, null, null, null, null, null, null, null, false, -4097,
                            111,
                        )
                } while (!uiState.i(current, updated))
                Unit
            }
            6 -> {
                val loading = arg as Boolean
                val uiState = (receiver as SignInViewModel).uiState
                do {
                    val current = uiState.value
                    val updated =
                        ManagedVpnUiState.copyWith(
                            current as ManagedVpnUiState, false, false, false, null, null, null, null, null, null,
                            null, 0, 0, null, loading, null, null, null, null, null, 0, null, null, false, null, null,
                            false, null, null, null, false, null, null, null, null, null, null, null, false, -8193,
                            111,
                        )
                } while (!uiState.i(current, updated))
                Unit
            }
            7 -> {
                val password = arg as String
                val viewModel = receiver as SignInViewModel
                val uiState = viewModel.uiState
                do {
                    val current = uiState.value
                    val updated =
                        ManagedVpnUiState.copyWith(
                            current as ManagedVpnUiState, false, false, false, null, null, null, null, password, null,
                            null, 0, 0, null, false, null, null, null, null, null, 0, null, null, false, null, null,
                            false, null, null, null, false, null, null, null, null, null, null, null, false, -129,
                            111,
                        )
                } while (!uiState.i(current, updated))
                Unit
            }
            8 -> {
                val filtered = arg as String
                val viewModel = receiver as SignInViewModel
                val uiState = viewModel.uiState
                do {
                    val current = uiState.value
                    val state = current as ManagedVpnUiState
                    // Recomputed on each retry and reduced to digits before it reaches cc.p_2.W0
                    // with 6; for example "a1-2 3" becomes "123".
                    val digits = filtered.filter { it.isDigit() }
                    val updated =
                        ManagedVpnUiState.copyWith(
                            state, false, false, false, null, null, null, null, null, null, null, 0, 0, null, false,
                            null, null, null, null, cc.p_2.W0(6, digits), 0, null, null, false, null, null, false,
                            null, null, null, false, null, null, null, null, null, null, null, false, -262145, 111,
                        )
                } while (!uiState.i(current, updated))
                Unit
            }
            // Types 9 and 11 both hand the text unchanged to setPhone.
            9 -> {
                (receiver as SignInViewModel).setPhone(arg as String)
                Unit
            }
            10 -> {
                val recipient = arg as String
                val viewModel = receiver as SignInViewModel
                val uiState = viewModel.uiState
                do {
                    val current = uiState.value
                    val updated =
                        ManagedVpnUiState.copyWith(
                            current as ManagedVpnUiState, false, false, false, null, null, recipient, null, null,
                            null, null, 0, 0, null, false, null, null, null, null, null, 0, null, null, false, null,
                            null, false, null, null, null, false, null, null, null, null, null, null, null, false,
                            -33, 111,
                        )
                } while (!uiState.i(current, updated))
                Unit
            }
            11 -> {
                (receiver as SignInViewModel).setPhone(arg as String)
                Unit
            }
            12 -> {
                val mode = arg as String
                val viewModel = receiver as SignInViewModel
                val uiState = viewModel.uiState
                do {
                    val current = uiState.value
                    val updated =
                        ManagedVpnUiState.copyWith(
                            current as ManagedVpnUiState, false, false, false, null, null, null, mode, null, null,
                            null, 0, 0, null, false, null, null, null, null, null, 0, null, null, false, null, null,
                            false, null, null, null, false, null, null, null, null, null, null, null, false, -65,
                            111,
                        )
                } while (!uiState.i(current, updated))
                Unit
            }
            else -> {
                // Every `$type` outside 0 to 12 lands here, so the argument must then be a
                // KeyKind, and a new descriptor is built on each call.
                val kind = arg as KeyKind
                // Selection is by enum ordinal, so reordering KeyKind changes which descriptor is
                // returned; ordinals other than 0 and 1 throw NoWhenBranchMatchedException.
                when (kind.ordinal) {
                    0 ->
                        PublicKeyDescriptor(
                            keyId = "marktun-bootstrap-2026-01",
                            base64 = "GmOQFRnysqpbDlPjcV6Hz7a8DiUhWJom8VI0FSWV1z8",
                        )
                    1 ->
                        PublicKeyDescriptor(
                            keyId = "marktun-remote-config-2026-01",
                            base64 = "rH2W3eAfsnJCwzTzCNb9I1sgBqWX3zEs1bPENUzCta4",
                        )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
}
