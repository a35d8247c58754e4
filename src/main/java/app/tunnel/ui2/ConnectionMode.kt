package app.tunnel.ui2

/** The ways of adding a profile, one tab each on the add-connection screen. */
enum class ConnectionMode {
    LINK,
    CLIPBOARD,
    QR,
    FILE,
    MANUAL,
    REMOTE,
}
