package md

/** Obfuscated name of retrofit2.Call (the call a CallAdapter adapts). */
typealias z_2<T> = retrofit2.Call<T>
