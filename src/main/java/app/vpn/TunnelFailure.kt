/*
 * Lets app.vpn code call TunnelFailureReason by the name TunnelFailure.
 */
package app.vpn

typealias TunnelFailure = TunnelFailureReason
