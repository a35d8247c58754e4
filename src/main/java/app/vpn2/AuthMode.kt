package app.vpn2

/** How the server is chosen: automatically or by the user. */
enum class AuthMode {
    AUTO,
    MANUAL,
}
