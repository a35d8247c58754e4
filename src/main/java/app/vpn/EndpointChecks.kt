package app.vpn

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/*
 * The two checks EndpointResolver.resolveEndpoint runs: each gives the failure it finds, or null
 * when the endpoint is reachable.
 */

/** Connects to [host]:[port] (2 s); a failed connect is a transport failure. */
internal fun EndpointResolver.probeEndpoint(host: String, port: Int): TunnelFailureReason? =
    try {
        Socket().use { it.connect(InetSocketAddress(host, port), 2_000) }
        null
    } catch (error: Exception) {
        TransportFailureReason.TRANSPORT_FAILURE
    }

/** Looks [host] up; no address is a DNS failure. */
internal fun EndpointResolver.lookupEndpoint(host: String): TunnelFailureReason? =
    try {
        if (InetAddress.getAllByName(host).isEmpty()) DnsFailure.DNS_FAILURE else null
    } catch (error: Exception) {
        DnsFailure.DNS_FAILURE
    }
