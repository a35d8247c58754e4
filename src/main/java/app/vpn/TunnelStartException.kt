/*
 * Signals a failed tunnel start, carrying whether fallback is allowed and its reason.
 */
package app.vpn

import app.vpn2.ErrorKind

class TunnelStartException(
    message: String,
    cause: Throwable? = null,
    val allowFallback: Boolean = false,
    val fallbackReason: ErrorKind = ErrorKind.START_FAILED,
) : IllegalStateException(message, cause)
