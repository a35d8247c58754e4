package app.discovery

/** Endpoint discovery failed: a bad endpoint set or a failed or empty response. */
class DiscoveryException(message: String, cause: Throwable? = null) : Exception(message, cause)
