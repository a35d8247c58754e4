package app.vpn2

/** Where the device physically is, as the region probe detected it. */
enum class PhysicalRegion {
    RU,
    GLOBAL,
    UNKNOWN;

    companion object {
        /** The detected region (RegionSource.current), as the network monitor resets it. */
        var source: PhysicalRegion
            get() = RegionSource.current
            set(value) {
                RegionSource.current = value
            }
    }
}
