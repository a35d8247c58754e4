package health

/** Overall tunnel health, from all signals up (CONNECTED) to none (DOWN). */
enum class HealthState {
    CONNECTED,
    DEGRADED,
    DOWN,
}
