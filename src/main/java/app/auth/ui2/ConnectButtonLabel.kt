/*
 * Composes the content for a connect control as an ub.f_2 whose d method reads the composer and
 * change flags, then either skips or composes one of two branches. When busy is true, it calls
 * z3_2.a with a 20f modifier and ColorScheme.b, then passes the status label, with a space
 * prepended, to u5_2.b. Otherwise it passes one string resource to u5_2.b.
 */
package app.auth.ui2

import q0.*
import m0.*
import c1.*
import y0.*
import m0.b

import m0.u5_2
import m0.v0_2
import m0.z3_2

import site.elrivan.marktunnel.R

import app.tunnel.ui.ConnectionStateChecks
import app.ui.statusLabel
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.Modifier

class ConnectButtonLabel(
    val busy: Boolean,
    val route: ManagedVpnUiState,
    val selected: Boolean,
    val connected: Boolean
) : ub.f_2 {
    override fun d(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Nothing changed and the group may be skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val busy = this.busy
            val route = this.route
            if (busy) {
                // Each branch opens a replace group with its own key, so flipping busy replaces
                // the content instead of reusing the other branch's slots.
                composer.startReplaceGroup(2040334450)
                z3_2.a(androidx.compose.foundation.layout.d_2.i(Modifier, 20f), (composer.k(v0_2.a) as ColorScheme).b, 2f, 0L, 0, composer,
                        390, 24)
                u5_2.b(" " + statusLabel(route.connectionState, selected, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070)
                composer.p(false)
            } else {
                composer.startReplaceGroup(2040717641)
                // The checks run in order, so connected wins: a connected route in a failed state
                // still gets the disconnect string, and a failed route whose canConnect() is true
                // gets retry rather than connect.
                u5_2.b(
                    if (connected) m4.c_2.o(composer, -211261919, R.string.v3_disconnect, composer, false)
                    else if (busy) m4.c_2.o(composer, -211259384, R.string.v3_cancel_connection, composer, false)
                    else if (ConnectionStateChecks.isFailed(route.connectionState)) m4.c_2.o(composer, -211255648, R.string.common_retry, composer, false)
                    else if (route.canConnect()) m4.c_2.o(composer, -211252770, R.string.v3_connect, composer, false)
                    else m4.c_2.o(composer, -211250324, R.string.v3_subscription_required, composer, false),
                    null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                composer.p(false)
            }
        }
        return Unit
    }
}
