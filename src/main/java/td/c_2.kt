package td

/** Obfuscated name of kotlin.ranges.RangesKt: the members the files call. */
object c_2 {
    /** `Int.coerceIn(minimumValue, maximumValue)`. */
    @JvmStatic
    fun h(value: Int, minimumValue: Int, maximumValue: Int): Int = value.coerceIn(minimumValue, maximumValue)
}
