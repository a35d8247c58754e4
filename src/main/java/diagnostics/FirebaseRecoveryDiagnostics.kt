package diagnostics

/** Where the data layer reports a recovery from a failed local read. */
object FirebaseRecoveryDiagnostics {
    /** Records that a read fell back ([status]), through the app's recovery monitor. */
    fun recordReadRecovery(status: RecoveryStatus) = RecoveryStatus.record(status)
}
