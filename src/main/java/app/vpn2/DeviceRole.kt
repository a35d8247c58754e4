package app.vpn2

/** Where a VPN profile comes from: managed by the service (runtime or MarkTun) or added by hand. */
enum class DeviceRole {
    MANAGED_RUNTIME,
    MANAGED_MARKTUN,
    MANUAL,
    UNKNOWN,
}
