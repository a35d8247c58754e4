package app.vpn2

/**
 * The effective routing mode that RoutingRules.resolveMode derives from the regional mode and the
 * overrides. The short names in the companion are the names the screens use for the same modes.
 */
enum class RoutingMode {
    FULL_TUNNEL,
    BYPASS_RUSSIA_DIRECTLY,
    SELECTED_APPS_DIRECT,
    CUSTOM_DOMAINS_DIRECT,
    COMPATIBILITY_LOW_DETECTION;

    companion object {
        @JvmField val BYPASS_RU = BYPASS_RUSSIA_DIRECTLY
        @JvmField val COMPATIBILITY = COMPATIBILITY_LOW_DETECTION
        @JvmField val APPS_DIRECT = SELECTED_APPS_DIRECT
        @JvmField val DOMAINS_DIRECT = CUSTOM_DOMAINS_DIRECT
    }
}
