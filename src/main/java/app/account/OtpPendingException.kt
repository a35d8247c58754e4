package app.account

/** The one-time code was accepted but the sign-in is not approved yet; no tokens were issued. */
class OtpPendingException(message: String) : AuthException(message)
