package app.vpn2

/** How often the server latencies are measured. */
enum class LatencyCheckInterval(val intervalMs: Long) {
    OFF(0L),
    MINUTE_1(60_000L),
    MINUTES_5(300_000L),
    MINUTES_15(900_000L),
}
