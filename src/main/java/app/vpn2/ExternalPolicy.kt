package app.vpn2

/** Which tunnel engine is used: the embedded libbox runtime, the external client, or embedded first. */
enum class ExternalPolicy {
    EMBEDDED_PRIMARY,
    EMBEDDED_ONLY,
    EXTERNAL_ONLY,
}
