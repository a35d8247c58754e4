package md

/** Obfuscated name of retrofit2.Call. */
typealias d_2<T> = retrofit2.Call<T>
