package app.recovery

/** Compose runtime's changed-flag helper under its second name (see q0.d_2). */
object d_2 {
    @JvmStatic
    fun U(flags: Int): Int = q0.d_2.U(flags)
}
