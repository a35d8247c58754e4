/*
 * Casts its first argument to the composer and passes it, with the captured flag and inner lambda,
 * to BooleanActionContent when kind is 0 or to BooleanSlotContent otherwise.
 */
package ui

import kotlin.jvm.internal.Lambda
import panels.BooleanSlotContent
import runtime.ComposeRecorder
import views.BooleanActionContent

class BooleanPairLambda(
    val extra: Boolean,
    val inner: Function<*>?,
    flags: Int,
    val kind: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposeRecorder?
        when (kind) {
            0 -> BooleanActionContent.content(extra, inner as (() -> Any?)?, composer, 1)
            else -> BooleanSlotContent.content(extra, inner as ((Any?, Any?) -> Any?)?, composer, 1)
        }
        return Unit
    }
}
