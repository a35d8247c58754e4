/*
 * Two delayed retry helpers. The first sleeps, then starts a reconnect cycle only if the service
 * is still in ERROR and holds a non-blank runtime config. The second keeps retrying native
 * Telegram auth until it succeeds.
 */
package app.vpn

import android.util.Log
import app.auth.ui.LoginViewModel
import kotlinx.coroutines.delay
import site.elrivan.mobilevpn.vpn.MarkVpnService

internal suspend fun RecoveryWatchdog(reason: TunnelFailureReason, delayMs: Long, service: MarkVpnService) {
    Log.i(
        "MarkVpnService",
        "Scheduling recovery watchdog reason=${reason.name} delay_ms=$delayMs cycle=${service.restartCycle}",
    )
    delay(delayMs)
    // The state is checked again after the delay because the service may have recovered or stopped
    // meanwhile.
    if (MarkVpnService.serviceStateView.value == VpnState.ERROR) {
        val runtimeConfig = service.runtimeConfig
        if (!runtimeConfig.isNullOrBlank()) {
            Log.i("MarkVpnService", "Recovery watchdog is starting a fresh reconnect cycle")
            service.reconnectController.startReconnectCycle(reason)
        }
    }
}

/**
 * There is no attempt limit; the loop ends only when startNativeTelegramAuth returns true or the
 * coroutine is cancelled.
 */
internal suspend fun RecoveryWatchdog(viewModel: LoginViewModel, phone: String, delayMs: Long) {
    // Waits at least one second before every attempt.
    do {
        delay(maxOf(delayMs, 1000L))
    } while (!LoginViewModel.startNativeTelegramAuth(viewModel, phone))
}
