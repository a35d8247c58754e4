package md

/** Obfuscated name of retrofit2.CallAdapter. */
typealias g_2<R, T> = retrofit2.CallAdapter<R, T>
