package app.vpn2

/** The user's route choice for one app: none (automatic), direct, or through the VPN. */
enum class RoutingSelection {
    NONE,
    DIRECT,
    VPN,
}
