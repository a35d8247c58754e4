package app.vpn

/** Outcome of a tunnel traffic check. */
enum class TrafficVerificationStatus {
    VERIFIED,
    FAILED,
    UNAVAILABLE,
}
