package app.auth.domain

import app.account.AccountRepository
import app.vpn2.VpnConnection

/** Signs in with login and password; the repository stores the session. */
class PasswordLoginUseCase(val repository: AccountRepository) {
    suspend operator fun invoke(
        login: String,
        password: String,
        deviceId: String,
        appVersion: String,
        platform: String,
    ): VpnConnection = repository.login(login, password, deviceId, appVersion, platform)
}
