package app.crashreport

/**
 * R8's merged helper object of that name (its other members belong to out-of-build code): the
 * members the built files call, each the library call of the same use.
 */
object DBUtil {
    /** `value.coerceIn(min, max)` (kotlin.ranges). */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
