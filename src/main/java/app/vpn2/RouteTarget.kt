/*
 * Two route targets: DIRECT, or through the VPN.
 */
package app.vpn2

enum class RouteTarget {
    DIRECT,
    VPN,
}
