package app.auth.domain

import app.account.AccountRepository
import app.vpn2.NativeAuthChallenge

/** Starts a Telegram sign-in challenge and returns the bot links to open. */
class StartNativeTelegramAuthUseCase(val repository: AccountRepository) {
    suspend operator fun invoke(deviceId: String, appVersion: String, platform: String): NativeAuthChallenge =
        repository.startAuth(deviceId, appVersion, platform)
}
