/*
 * AppRouteMode is just another name for the RoutingSelection enum.
 */
package app.vpn2

typealias AppRouteMode = RoutingSelection
