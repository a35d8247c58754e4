package j1

import androidx.compose.ui.graphics.Color

/** Compose ui-graphics' Color, as the packed Long the decompiled files carry; its statics. */
object v_2 {
    /** `Color.Black`. */
    @JvmField val b: Long = Color.Black.value.toLong()

    /** `Color.Transparent`. */
    @JvmField val f: Long = Color.Transparent.value.toLong()

    /** `color.copy(alpha = alpha)`. */
    @JvmStatic
    fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** Whether two packed colors are the same color. */
    @JvmStatic
    fun c(first: Long, second: Long): Boolean = first == second

    /** The alpha of a packed color. */
    @JvmStatic
    fun d(color: Long): Float = Color(color.toULong()).alpha

    /** `Color.toString()` of a packed color. */
    @JvmStatic
    fun i(color: Long): String = Color(color.toULong()).toString()
}
