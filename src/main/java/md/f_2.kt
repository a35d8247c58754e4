package md

/** Obfuscated name of retrofit2.Callback. */
typealias f_2<T> = retrofit2.Callback<T>
