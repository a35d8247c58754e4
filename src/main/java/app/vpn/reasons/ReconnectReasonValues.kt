package app.vpn.reasons

import app.vpn.TunnelFailureReason

/*
 * The reconnect reasons as values, for `when (reason) { DnsFailure -> ... }`. The Java reason
 * classes of app.vpn compare by type, so each value equals every instance of its class.
 */
val NetworkChangedReason: TunnelFailureReason = app.vpn.NetworkChangedReason.NETWORK_CHANGED
val TransportFailureReason: TunnelFailureReason = app.vpn.TransportFailureReason.TRANSPORT_FAILURE
val DnsFailure: TunnelFailureReason = app.vpn.DnsFailure.DNS_FAILURE
val RuntimeErrorReason: TunnelFailureReason = app.vpn.RuntimeErrorReason.RUNTIME_ERROR
val ManualReason: TunnelFailureReason = app.vpn.ManualReason.MANUAL
