package app.connect

import java.io.IOException

/** A route that did not come up in the time a route is given. */
class RouteTimeoutException(message: String, cause: Throwable?) : IOException(message, cause)
