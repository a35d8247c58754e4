package app.auth.domain

import app.account.AccountRepository
import app.vpn2.VpnConnection

/**
 * Exchanges a phone-call challenge for a session. The backend answers 425 while the call has not
 * been received yet.
 */
class VerifyPhoneCallUseCase(val repository: AccountRepository) {
    suspend operator fun invoke(
        challengeId: String,
        deviceId: String,
        appVersion: String,
        platform: String,
    ): VpnConnection = repository.exchangePhoneCallChallenge(challengeId, deviceId, appVersion, platform)
}
