/*
 * Wraps a checked flag and a toggle callback as a row-scope composable body that draws
 * ConsentSwitchRow unless the composer can skip.
 */
package app.settings4

import q0.*

import app.consent.ConsentSwitchRow

import androidx.compose.foundation.layout.RowScope as d1_2
import androidx.compose.runtime.Composer

class PremiumRowLambda(
    val index: Int,
    val onToggle: (Boolean) -> Unit,
    val checked: Boolean
) : (d1_2, Composer, Int) -> Unit {
    override fun invoke(p1: d1_2, p2: Composer, p3: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((p3 and 0x11) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        // The row gets this object's own checked and onToggle; the RowScope in p1 is never read.
        ConsentSwitchRow(checked, onToggle, null, false, p2, 0, 12)
    }
}
