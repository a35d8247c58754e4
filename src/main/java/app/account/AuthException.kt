package app.account

/** A v2 sign-in step that cannot go on: tokens missing, session no longer valid, account changed. */
open class AuthException(message: String, cause: Throwable? = null) : Exception(message, cause)
