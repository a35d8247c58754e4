package p1

/** PathFillType's companion: [a] is the value of `PathFillType.NonZero`, the default. */
object d0_2 {
    @JvmField
    val a: Int = 0
}
