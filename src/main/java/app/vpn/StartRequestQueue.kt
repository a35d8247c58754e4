package app.vpn

import android.content.Intent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Queue for VPN start requests. Each request is emitted to [startFlow] and the caller
 * suspends until the request's result is completed.
 */
class StartRequestQueue {
    /**
     * With no replay, a request emitted while nothing collects is not delivered. It stays
     * reachable through currentStart.
     */
    private val startChannel = MutableSharedFlow<PendingStart>(extraBufferCapacity = 1)
    val startFlow: SharedFlow<PendingStart> = startChannel.asSharedFlow()

    @Volatile
    var currentStart: PendingStart? = null

    suspend fun awaitStartResult(intent: Intent): Int {
        val pending = PendingStart(intent, CompletableDeferred())
        // Set before emit so a collector can find it. A newer call replaces it.
        currentStart = pending
        startChannel.emit(pending)
        // Suspends until a consumer completes result, then returns that value.
        return pending.result.await()
    }
}
