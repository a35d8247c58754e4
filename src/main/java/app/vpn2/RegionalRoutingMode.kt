package app.vpn2

/** The user's regional routing choice: off, or Russian resources directly. */
enum class RegionalRoutingMode {
    OFF,
    BYPASS_RUSSIA_DIRECT,
}
