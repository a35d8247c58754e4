package app.vpn

/** The reason's name as logs and the status show it. */
val TunnelFailureReason.name: String get() = reasonName

/** Runs one reconnect attempt through the service's reconnect function. */
suspend fun (suspend (RetryStrategy, TunnelFailureReason, Int) -> Boolean).executeStrategy(
    strategy: RetryStrategy,
    reason: TunnelFailureReason,
    attempt: Int,
): Boolean = this(strategy, reason, attempt)
