package app.tunnel

import app.model.profile.ConnectionError

/** A connect attempt that failed for a known reason; [error] is what the screens show. */
class ConnectionException(
    val error: ConnectionError,
    message: String? = null,
) : IllegalStateException(message ?: error.toString())
