/*
 * Returns true when the captured Bundle has no entry for the String argument; both kind branches
 * do the same check, and a non-String argument throws ClassCastException.
 */
package app.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

class MissingBundleKeyPredicate(
    @JvmField val kind: Int,
    @JvmField val bundle: Bundle,
) :
    Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val argName = arg as String
                return !bundle.containsKey(argName)
            }
            else -> {
                val key = arg as String
                return !bundle.containsKey(key)
            }
        }
    }
}
