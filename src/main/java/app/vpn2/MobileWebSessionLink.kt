/*
 * Pairs a session URL with an expiry string that may be null.
 */
package app.vpn2

data class MobileWebSessionLink(
    val url: String,
    val expiresAt: String?,
)
