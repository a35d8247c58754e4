/*
 * Extension bridge forwarding a delayed reconnect to ReconnectManager.tryReconnect.
 */
package app.vpn

suspend fun ReconnectManager.runDelayedCallBridge(delayMs: Long) {
    ReconnectManager.tryReconnect(this, delayMs)
}
