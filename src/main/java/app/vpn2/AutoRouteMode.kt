/*
 * AutoRouteMode aliases AutomaticClass, the same type AppClass names.
 */
package app.vpn2

typealias AutoRouteMode = AutomaticClass
