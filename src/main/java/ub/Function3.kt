package ub

/** Half-readable name of kotlin.Function3 used by the decompiled code. */
typealias Function3<P1,P2,P3,R> = kotlin.Function3<P1,P2,P3,R>
