package app.account

/** The stored session can no longer be refreshed; the user has to sign in again. */
class SessionExpiredException(message: String = "Session expired. Please sign in again.") : AuthException(message)
