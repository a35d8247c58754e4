package md

/** Obfuscated name of retrofit2.HttpException. */
typealias n_2 = retrofit2.HttpException

/** HttpException.code() as the decompiled code reads it: `error.a`. */
val retrofit2.HttpException.a: Int get() = code()
