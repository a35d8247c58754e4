package md

/** Half-readable name of retrofit2.Response. */
typealias HttpResponse<T> = retrofit2.Response<T>
