/*
 * Immutable guest-access settings with nullable details; autoOpenTelegram defaults to false when
 * omitted.
 */
package app.vpn2

data class GuestAccessProfile(
    val enabled: Boolean,
    val title: String,
    val description: String?,
    val planName: String?,
    val profileLabel: String?,
    val importUrl: String?,
    val autoOpenTelegram: Boolean = false,
    val reason: String?,
)
