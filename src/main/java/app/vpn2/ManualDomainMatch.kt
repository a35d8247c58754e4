/*
 * Immutable value linking a domain to a route target, id and title.
 */
package app.vpn2

data class ManualDomainMatch(
    val domain: String,
    val route: RouteTarget,
    val id: String,
    val title: String,
)
