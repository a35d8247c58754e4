package i1

import kotlin.math.abs
import kotlin.math.min

/**
 * Compose ui-geometry's Size, as its packed Long (width in the high 32 bits, height in the low
 * 32, each a float): height, smaller side and width.
 */
object f_2 {
    @JvmStatic
    fun b(size: Long): Float = Float.fromBits(size.toInt())

    @JvmStatic
    fun c(size: Long): Float = min(abs(d(size)), abs(b(size)))

    @JvmStatic
    fun d(size: Long): Float = Float.fromBits((size shr 32).toInt())
}
