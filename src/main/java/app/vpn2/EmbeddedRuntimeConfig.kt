/*
 * Bundles a chosen ServerNode with its generated config text, mode, outbound tag and timestamp.
 */
package app.vpn2

data class EmbeddedRuntimeConfig(
    val mode: String,
    val outboundTag: String,
    val selectedServer: ServerNode,
    val configText: String,
    val generatedAt: String,
)
