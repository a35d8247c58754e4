package md

/** Obfuscated name of retrofit2.Response. */
typealias q0_2<T> = retrofit2.Response<T>
