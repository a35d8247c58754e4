package md

/** Half-readable name of retrofit2.HttpException. */
typealias HttpException = retrofit2.HttpException

/** The HTTP status code of the failed answer, as the callers read it. */
val retrofit2.HttpException.statusCode: Int get() = code()
