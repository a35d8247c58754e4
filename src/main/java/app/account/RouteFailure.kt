package app.account

/** How often a route has failed in a row, and when it last did (milliseconds of the tracker's clock). */
data class RouteFailure(val count: Int, val lastFailureAt: Long)
