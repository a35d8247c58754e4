package app.account

import app.runtime.RuntimeCandidate

/**
 * The managed connector's route history for one account: failures per route, the route that last
 * succeeded and when. The connector locks on this object while it reads or changes it.
 */
class RequestStartContinuation(val clock: () -> Long = DefaultClock) {
    /** Whose history this is; a different account starts it over. */
    var accountKey: Long? = null
    val failures = LinkedHashMap<String, RouteFailure>()
    var lastSuccess: Pair<String, Long>? = null

    companion object {
        /** A route is known by its location, path and transport link. */
        fun keyOf(route: RuntimeCandidate): String = "${route.location.name}|${route.path.name}|${route.transportUri}"
    }
}
