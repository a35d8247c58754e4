package app.vpn

import android.net.NetworkCapabilities

/** Older name of [UnderlyingNetworkMonitor.isUsableUnderlying]: whether a network may carry the tunnel. */
fun UnderlyingNetworkMonitor.isUsable(capabilities: NetworkCapabilities): Boolean = isUsableUnderlying(capabilities)
