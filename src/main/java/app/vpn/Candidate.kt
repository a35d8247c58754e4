/*
 * Tracks one network by its discovery order, with capabilities and link properties filled in
 * later.
 */
package app.vpn

import android.net.LinkProperties
import android.net.NetworkCapabilities

private data class Candidate(
    val discoveryOrder: Long,
    var capabilities: NetworkCapabilities? = null,
    var linkProperties: LinkProperties? = null
)
