package app.vpn

/**
 * How hard a reconnect goes: SOFT reloads the config in place, HARD restarts the core keeping the
 * TUN, FULL restarts the core and the TUN.
 */
enum class RetryStrategy {
    SOFT,
    HARD,
    FULL,
}
