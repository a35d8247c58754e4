package app.vpn2

/** Per-app split tunnelling: the listed apps bypass the VPN, or only they use it. */
enum class AppSplitMode {
    EXCLUDE_LIST,
    INCLUDE_ONLY,
}
