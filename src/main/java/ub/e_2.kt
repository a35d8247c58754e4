package ub

/** Obfuscated name of kotlin.Function2. */
typealias e_2<P1,P2,R> = kotlin.Function2<P1,P2,R>
