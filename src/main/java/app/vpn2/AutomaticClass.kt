package app.vpn2

/** The automatic routing class of an app in the AutomaticRoutingCatalog. */
enum class AutomaticClass {
    FORCE_VPN,
    PREFER_DIRECT,
    FLOW_BASED,
    NEVER_TOUCH,
    UNKNOWN,
}
