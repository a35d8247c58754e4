package app.subscription

/**
 * Thrown by [ImportLinks.checkRawLinks] for a link of the MARKTUN service itself (its hosts, or a
 * /sub/ or /qr path): such access comes through the account, not through a pasted link.
 */
class LogEntity : IllegalArgumentException(
    "This is a MARKTUN service link. Sign in to your MARKTUN account to get its profiles."
)
