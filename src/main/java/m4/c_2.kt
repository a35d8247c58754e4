package m4

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import q0.callComposableFor
import q0.uncheckedCast

/**
 * Outlined code: short sequences that recur across the decompiled files, kept as one function
 * each.
 */
object c_2 {
    /** Stores a layout's compound key hash in its slot and applies it to the node. */
    @JvmStatic
    fun s(hash: Int, composer: Composer, value: Int, setter: kotlin.Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        composer.apply(value, uncheckedCast<kotlin.Function2<Any?, Int, Unit>>(setter))
    }

    /** A string resource read inside its own replace group. */
    @JvmStatic
    fun o(groupComposer: Composer, key: Int, resId: Int, composer: Composer, isNode: Boolean): String {
        groupComposer.startReplaceGroup(key)
        val text = callComposableFor(composer) { stringResource(resId) }
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        return text
    }

    /** Ends the current group, starts a replace group and reads its remembered slot. */
    @JvmStatic
    fun e(key: Int, composer: Composer, isNode: Boolean): Any? {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    /** String concatenation of a prefix, an int and a suffix. */
    @JvmStatic
    fun i(prefix: String, value: Int, suffix: String): String = prefix + value + suffix
}
