package app.vpn2

/** Per-domain split tunnelling: the listed domains go direct, or only they go through the VPN. */
enum class DomainSplitMode {
    BYPASS_SELECTED,
    VPN_SELECTED,
}
