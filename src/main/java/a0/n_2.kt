package a0

import p1.g_2

/** Path helpers of the material icons. */
object n_2 {
    /** A new path builder whose first command is `moveTo(x, y)`. */
    @JvmStatic
    fun q(x: Float, y: Float): g_2 = g_2(0).also { it.i(x, y) }
}
