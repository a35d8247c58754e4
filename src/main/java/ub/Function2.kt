package ub

/** Half-readable name of kotlin.Function2 used by the decompiled code. */
typealias Function2<P1,P2,R> = kotlin.Function2<P1,P2,R>
