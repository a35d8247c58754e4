package app.http

/** A non-2xx answer from the backend, as Retrofit throws it for a suspend call. */
typealias HttpError = retrofit2.HttpException

/** The HTTP status code of the answer. */
val retrofit2.HttpException.code: Int get() = code()
