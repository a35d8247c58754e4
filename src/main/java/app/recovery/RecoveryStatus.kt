package app.recovery

/**
 * A recovery the app made on its own (an unreadable local cache, settings or secure storage reset,
 * an unavailable runtime). The callers name it AnalyticsEvent too; the companion is the reporting
 * entry point some of them call, and forwards to [RecoveryMonitor].
 */
enum class RecoveryStatus {
    LOCAL_CACHE_UNAVAILABLE,
    SETTINGS_RESET,
    SECURE_STORAGE_RESET,
    RUNTIME_UNAVAILABLE,
    RECOVERY_ACTION_COMPLETED;

    companion object {
        fun record(status: RecoveryStatus) = RecoveryMonitor.report(status)
        fun report(status: RecoveryStatus) = RecoveryMonitor.report(status)
        fun set(status: RecoveryStatus) = RecoveryMonitor.report(status)
        operator fun invoke(status: RecoveryStatus) = RecoveryMonitor.report(status)
    }
}
