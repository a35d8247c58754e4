package ub

/**
 * Obfuscated name of kotlin.Function3, whose `invoke` the obfuscated stdlib calls `d`: the
 * decompiled classes override `d`, and [invoke] runs it, so each one is a real three-argument
 * function (composable slot contents are invoked by Compose as `(scope, composer, changed)`).
 */
interface f_2 : kotlin.Function3<Any?, Any?, Any?, Any?> {
    fun d(p1: Any?, p2: Any?, p3: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = d(p1, p2, p3)
}
