package ub

/** Half-readable name of kotlin.Function1 used by the decompiled code. */
typealias Function1<P1,R> = kotlin.Function1<P1,R>
