/*
 * Pairs a server id to start with a flag for automatic mode.
 */
package app.vpn

data class ActiveRuntimeStartSelection(
    val serverId: String,
    val autoMode: Boolean
)
