package mb

/**
 * Obfuscated name of kotlin.coroutines.intrinsics.CoroutineSingletons. That enum is internal to the
 * stdlib, so Kotlin can't alias it; this object hands out its real UNDECIDED and RESUMED constants
 * (the very markers the stdlib and kotlinx.coroutines compare), as static fields for Java too.
 */
object a_2 {
    @JvmField
    val UNDECIDED: Any = constant("UNDECIDED")

    @JvmField
    val RESUMED: Any = constant("RESUMED")

    private fun constant(name: String): Any =
        kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED.javaClass.enumConstants.first { (it as Enum<*>).name == name }
}
