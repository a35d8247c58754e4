package app.network

/** A non-2xx answer from the backend, as the API clients throw it; see [app.net.HttpError]. */
typealias HttpError = app.net.HttpError

/** The HTTP status code of the answer, as the session manager names it. */
val app.net.HttpError.networkInfo: Int get() = code
