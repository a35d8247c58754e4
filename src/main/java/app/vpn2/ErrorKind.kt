package app.vpn2

/** Why a connection failed or fell back. */
enum class ErrorKind {
    VPN_PERMISSION_DENIED,
    RUNTIME_UNAVAILABLE,
    SERVER_UNSUPPORTED,
    START_FAILED,
    EXTERNAL_VPN_ACTIVE,
    EXTERNAL_ONLY_MODE,
    EXTERNAL_CLIENT_UNAVAILABLE,
}
