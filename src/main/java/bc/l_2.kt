package bc

/** Obfuscated name of kotlin.sequences.SequencesKt: the members the files call. */
object l_2 {
    /** `sequence.map(transform)`. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun h0(sequence: Sequence<*>, transform: kotlin.Function1<*, *>): Sequence<Any?> =
        (sequence as Sequence<Any?>).map(transform as (Any?) -> Any?)

    /** `sequence.firstOrNull()`. */
    @JvmStatic
    fun f0(sequence: Sequence<*>): Any? = sequence.firstOrNull()
}
