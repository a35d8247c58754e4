/*
 * Snapshot published by UnderlyingNetworkMonitor; networkKey and the fingerprint are hash codes.
 */
package app.vpn

data class UnderlyingNetworkState(
    val networkKey: Int?,
    val isAvailable: Boolean,
    val isValidated: Boolean,
    val linkPropertiesFingerprint: Int?,
)
