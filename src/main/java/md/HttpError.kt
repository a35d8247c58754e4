package md

/** Half-readable name of retrofit2.HttpException. */
typealias HttpError = retrofit2.HttpException
