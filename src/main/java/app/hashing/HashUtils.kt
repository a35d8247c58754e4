package app.hashing

/** One step of a data class's hash code: the running hash plus the next field's, times the multiplier. */
object HashUtils {
    @JvmStatic
    fun combine(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier
}
