package v2

/** Compose ui-unit's DpSize, as its packed Long: [a] the height, [b] the width, in dp. */
object g_2 {
    @JvmStatic
    fun a(size: Long): Float = Float.fromBits(size.toInt())

    @JvmStatic
    fun b(size: Long): Float = Float.fromBits((size shr 32).toInt())
}
