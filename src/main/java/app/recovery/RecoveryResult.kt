package app.recovery

/** The outcome of a local-state recovery: [cleared] when every step ran, else [details] names the failed steps. */
data class RecoveryResult(
    val details: String?,
    val cleared: Boolean,
)
