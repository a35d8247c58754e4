package app.vpn2

/** The physical region last detected by the region probe; reset to UNKNOWN on a network change. */
object RegionSource {
    val UNKNOWN: PhysicalRegion = PhysicalRegion.UNKNOWN

    @Volatile
    var current: PhysicalRegion = PhysicalRegion.UNKNOWN

    val detectedRegion: PhysicalRegion get() = current
}
