package app.vpn2

/** Order matters: the widget reads ordinal 0 idle, 1-2 starting, 3 connected, 4 error, 5 fallback. */
enum class ConnectionStatus {
    IDLE,
    PREPARING,
    CONNECTING,
    CONNECTED,
    ERROR,
    FALLBACK,
}
