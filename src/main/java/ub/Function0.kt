package ub

/** Half-readable name of kotlin.Function0 used by the decompiled code. */
typealias Function0<R> = kotlin.Function0<R>
