package app.screens

import androidx.compose.ui.unit.sp
import q0.packedTextUnit

/** Compose ui-unit's TextUnitKt, by the member the app calls: [j] is `value.sp`, packed. */
object c1_2 {
    @JvmStatic
    fun j(value: Int): Long = packedTextUnit(value.sp)
}
