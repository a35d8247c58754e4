package app.vpn2

/** State of a native (Telegram) sign-in challenge as the backend reports it. */
enum class ChallengeStatus {
    PENDING,
    CONFIRMED,
    MISMATCH,
    EXPIRED,
    UNKNOWN,
}
