package app.model.profile

/** The stages of one connection attempt, in the order the tunnel goes through them. */
enum class ConnectionStage {
    IDLE,
    PREPARING_VPN_PERMISSION,
    CHECKING_ACCESS,
    BUILDING_CONFIG,
    STARTING_RUNTIME,
    STARTING_TUN,
    VERIFYING_TUNNEL,
    CONNECTED,
    CONNECTED_WITH_WARNING,
    RECOVERING,
    DISCONNECTING,
    STOPPING,
    DISCONNECTED,
    FAILED,
    ERROR,
}
