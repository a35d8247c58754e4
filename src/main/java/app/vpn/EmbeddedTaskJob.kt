/*
 * Runs embedded tunnel tasks with failure handling chosen by severity. Both runners mark a
 * diagnostics stage first and rethrow cancellation, so coroutine shutdown is not treated as a
 * failure. A critical failure is logged, reported, turned into a user-facing message, moves the
 * service to ERROR and then stops the tunnel and the service; an optional failure is only logged
 * and reported.
 */
package app.vpn

import android.util.Log
import app.crashreport.CrashDiagnostics
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService

private suspend inline fun CoroutineScope.runCriticalEmbeddedTask(
    name: String,
    crossinline block: suspend CoroutineScope.() -> Unit,
    service: MarkVpnService
) {
    CrashDiagnostics.setOperationStage("$name.started")
    var failure: Throwable? = null
    // runCatching also catches cancellation, so the failure is captured here and cancellation is
    // rethrown below.
    runCatching { block() }.onFailure { throwable -> failure = throwable }

    val error = failure ?: return
    if (error is CancellationException) throw error

    Log.e("MarkVpnService", "Critical embedded tunnel task failed: $name", error)
    MarkVpnService.reportError(service, "$name.failed", error)
    // A SecurityException maps to the revoked-VPN text; every other error uses its own message,
    // falling back to the generic notification error when that is null.
    val message = when (error) {
        is SecurityException -> service.getString(R.string.error_vpn_revoked)
        is TunnelStartException -> error.message
            ?: service.getString(R.string.vpn_notification_error)
        else -> error.message ?: service.getString(R.string.vpn_notification_error)
    }
    CrashDiagnostics.setOperationStage("VpnService.critical.failed")
    CrashDiagnostics.recordError("VpnService.critical", error)
    service.transitionState(VpnState.ERROR)
    service.publishStatus(ConnectionManager.ERROR, message)
    // Stop failures are logged and recorded but not rethrown, so the ERROR state already published
    // stays in place.
    runCatching {
        service.stopTunnel(
            notify = true,
            stopService = true,
            cancelNotification = true,
            errorReason = message
        )
    }.onFailure { stopFailure ->
        Log.w("MarkVpnService", "Unable to stop embedded tunnel after critical error", stopFailure)
        CrashDiagnostics.recordError("TunnelRuntime.stop.afterError", stopFailure)
    }
}

private suspend inline fun CoroutineScope.runOptionalEmbeddedTask(
    name: String,
    crossinline block: suspend CoroutineScope.() -> Unit,
    service: MarkVpnService
) {
    CrashDiagnostics.setOperationStage("$name.started")
    runCatching { block() }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
        Log.w("MarkVpnService", "Optional embedded tunnel task failed: $name", throwable)
        MarkVpnService.reportError(service, "$name.failed", throwable)
    }
}
