package tunnel

/** The service's lifecycle state; MarkVpnService.transitionTo holds the allowed transitions. */
enum class ServiceState {
    IDLE,
    STARTING,
    RUNNING,
    RECONNECTING,
    STOPPING,
    ERROR,
}
