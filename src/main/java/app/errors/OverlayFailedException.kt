package app.errors

/** The routing overlay could not be applied to the tunnel's config; the cause is attached. */
class OverlayFailedException(message: String, cause: Throwable?) : Exception(message, cause)
