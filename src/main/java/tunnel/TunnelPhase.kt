package tunnel

/** The tunnel phase the service publishes in its TunnelStatus. */
enum class TunnelPhase {
    IDLE,
    STARTING,
    RUNNING,
    ERROR,
}
