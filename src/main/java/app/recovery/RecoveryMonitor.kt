package app.recovery

import android.util.Log

/** Logs each recovery the app made on its own, for diagnostics. Never throws. */
object RecoveryMonitor {
    fun report(status: RecoveryStatus) {
        runCatching { Log.w("RecoveryMonitor", "Recovered: ${status.name}") }
    }
}
