/*
 * Three shared reducer functions of shape `(accumulator, ContextElement) -> accumulator`, selected
 * by `kind`. Kind 0 counts `ViewStateHolder` elements. Kind 1 keeps the first holder seen. Kind 2
 * passes the accumulator through unchanged.
 */
package app.coroutines.internal

import coroutines.ContextElement
import eventloop.ViewStateHolder
import kotlin.jvm.internal.Lambda

public class MergeFunction(
    arity: Int,
    @JvmField public val kind: Int,
) : Lambda<Any?>(arity), Function2<Any?, ContextElement, Any?> {

    public override fun invoke(p1: Any?, p2: ContextElement): Any? = when (kind) {
        0 -> {
            var acc = p1
            // Count matching elements; a count of 0 is replaced by the element itself
            acc = if (p2 !is ViewStateHolder) acc else {
                // Any non-`Int` accumulator counts as 1. Folding three holders from 0 gives: first
                // holder → the holder itself, second → 1 + 1 = 2, third → 3.
                val count = acc as? Int ?: 1
                if (count == 0) p2 else count + 1
            }
            acc
        }
        1 -> {
            // Once a holder has been captured it is kept; otherwise `p2` is taken only if it is a
            // holder, and anything else yields null.
            var acc = p1 as ViewStateHolder?
            if (acc == null) acc = p2 as? ViewStateHolder
            acc
        }
        else -> {
            // `p2` is ignored; `p1` is cast to `ResultSlots?` and returned as is.
            val result: ResultSlots? = p1 as ResultSlots?
            result
        }
    }

    public companion object {
        /**
         * Every instance has arity 2 and differs only in `kind`: 0, 1 and 2.
         */
        @JvmField
        public val COUNTER: MergeFunction = MergeFunction(2, 0)

        @JvmField
        public val FIRST_NON_NULL: MergeFunction = MergeFunction(2, 1)

        @JvmField
        public val FIRST: MergeFunction = MergeFunction(2, 2)
    }
}
