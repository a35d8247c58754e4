/*
 * Holds a requested location and a resolved location, either of which may be null.
 */
package app.tunnel

data class ManagedRouteContext(
    val requestedLocation: String?,
    val resolvedLocation: String?,
)
