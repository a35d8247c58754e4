package app.vpn2

/**
 * DNS resolution mode. RoutingRules.validateMode accepts exactly these three ordinals. The
 * capitalised names in the companion are the names the settings section uses.
 */
enum class DnsMode {
    AUTOMATIC,
    REMOTE,
    LOCAL;

    companion object {
        @JvmField val Automatic = AUTOMATIC
        @JvmField val Remote = REMOTE
        @JvmField val Local = LOCAL
    }
}
