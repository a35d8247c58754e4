package bc

/** kotlin.sequences.FilteringSequence (internal to the stdlib) as the decompiled code builds it: `sequence.filter(predicate)`. */
@Suppress("UNCHECKED_CAST")
fun h_2(sequence: Sequence<*>, predicate: kotlin.Function1<*, *>, mask: Int): Sequence<Any?> =
    (sequence as Sequence<Any?>).filter { (predicate as (Any?) -> Boolean)(it) }
