package md

/** Half-readable name of retrofit2.Call. */
typealias HttpCall<T> = retrofit2.Call<T>
