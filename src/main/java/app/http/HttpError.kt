package app.http

/** A non-2xx answer from the backend, as the API clients throw it; see [app.net.HttpError]. */
typealias HttpError = app.net.HttpError
