/*
 * Immutable state of a guest profile screen: profile, loading, connecting and error.
 */
package app.billing

import app.vpn2.GuestAccessProfile

data class MarkVpnGuestProfileState(
    val profile: GuestAccessProfile?,
    val isLoading: Boolean,
    val isConnecting: Boolean,
    val error: String?,
)
