package app.auth.domain

import app.account.AccountRepository
import app.vpn2.VpnConnection

/** Exchanges a confirmed Telegram challenge for a session; the repository stores it. */
class ExchangeNativeTelegramAuthUseCase(val repository: AccountRepository) {
    suspend operator fun invoke(
        apiUrl: String,
        deviceId: String,
        appVersion: String,
        platform: String,
    ): VpnConnection = repository.exchangeNativeAuthChallenge(apiUrl, deviceId, appVersion, platform)
}
