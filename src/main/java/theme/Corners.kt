package theme

/** Corner radii (dp) of the home and location cards' icon surfaces. */
object Corners {
    const val small: Float = 12f
    const val large: Float = 16f
}
