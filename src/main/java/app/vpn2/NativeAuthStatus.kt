package app.vpn2

/** The login screen's names for the Telegram challenge states of [ChallengeStatus]. */
object NativeAuthStatus {
    val CONFIRMED = ChallengeStatus.CONFIRMED
    val WRONG_ACCOUNT = ChallengeStatus.MISMATCH
    val EXPIRED = ChallengeStatus.EXPIRED
    val PENDING = ChallengeStatus.PENDING
}
