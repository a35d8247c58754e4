package hb

/** Obfuscated name of the kotlin.Result helpers that read a raw (unboxed) result value. */
object n_2 {
    /** Result.exceptionOrNull on a raw result value: the failure's exception, or null for a value. */
    @JvmStatic
    fun a(outcome: Any?): Throwable? = Result.success(outcome).exceptionOrNull()
}
