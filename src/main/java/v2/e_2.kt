package v2

import androidx.compose.ui.unit.Dp

/** Compose ui-unit's Dp, as the Float the decompiled files carry. */
object e_2 {
    /** Whether two dp values are equal. */
    @JvmStatic
    fun a(first: Float, second: Float): Boolean = Dp(first) == Dp(second)

    /** `Dp.toString()`. */
    @JvmStatic
    fun b(value: Float): String = Dp(value).toString()
}
