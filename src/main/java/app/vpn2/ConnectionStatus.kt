package app.vpn2

enum class ConnectionStatus {
    IDLE,
    PREPARING,
    CONNECTING,
    CONNECTED,
    FALLBACK,
    ERROR,
}
