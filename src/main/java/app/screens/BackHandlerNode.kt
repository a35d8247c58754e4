/*
 * A Compose modifier node that keeps one handle, found by a lookup that writes into a holder. When
 * enabled, K calls b() on the old handle and a() on the new one before storing it. D0 calls b() on
 * the stored handle and clears it.
 */
package app.screens

import androidx.compose.ui.Modifier

class BackHandlerNode : Modifier.Node(), a2.l_2, a2.j1_2 {
    var handle: a0.e0_2? = null
    var enabled: Boolean = false

    override fun y0(): Boolean {
        return false
    }

    override fun K() {
        val holder = kotlin.jvm.internal.v_2()
        a2.f_2.s(this, a2.f0_2(holder, this, 23))
        var retrieved = holder.a as a0.e0_2?
        if (enabled) {
            val previous = handle
            if (previous != null) {
                previous.b()
            }
            if (retrieved != null) {
                retrieved.a()
            } else {
                retrieved = null
            }
            handle = retrieved
        }
    }

    override fun D0() {
        val previous = handle
        if (previous != null) {
            previous.b()
        }
        handle = null
    }
}
