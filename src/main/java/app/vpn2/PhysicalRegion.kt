package app.vpn2

/** Where the device physically is, as the region probe detected it. */
enum class PhysicalRegion {
    RU,
    GLOBAL,
    UNKNOWN,
}
