package md

/** Half-readable name of retrofit2.HttpException. */
typealias HttpException = retrofit2.HttpException
