/*
 * Passes its stored spacing, animated flag, arrangement and content lambda to p5.e_2.a whenever d
 * is called on a pass that cannot skip.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.internal.ComposableLambda

class VpnBackgroundLambda : ub.f_2<Any?, Any?, Any?, Any?> {
    @JvmField val spacing: Float
    @JvmField val animated: Boolean
    @JvmField val shape: Arrangement.Vertical
    @JvmField val content: ComposableLambda

    constructor(spacing: Float, animated: Boolean, shape: Arrangement.Vertical, content: ComposableLambda) {
        this.spacing = spacing
        this.animated = animated
        this.shape = shape
        this.content = content
    }

    override fun d(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Bits 0 and 4 are tested together: a changed of 16 or 18 gives 16 and may skip, while 0
        // or 17 always reach p5.e_2.a.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content = this.content
            p5.e_2.a(null, spacing, null, animated, shape, content, composer, 0)
        }
        return Unit
    }
}
