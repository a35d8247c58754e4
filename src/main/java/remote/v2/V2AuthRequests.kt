package remote.v2

/*
 * The v2 sign-in requests as AuthSession builds them: the device id it passes is the request's
 * installation id (empty when the device has none stored yet).
 */

fun V2LoginRequest(login: String, password: String, deviceId: String?, appVersion: String): V2LoginRequest =
    V2LoginRequest(login = login, password = password, installationId = deviceId.orEmpty(), appVersion = appVersion)

fun V2TelegramAuthExchangeRequest(loginToken: String, deviceId: String?, appVersion: String): V2TelegramAuthExchangeRequest =
    V2TelegramAuthExchangeRequest(loginToken = loginToken, installationId = deviceId.orEmpty(), appVersion = appVersion)

fun V2OtpVerifyRequest(challengeToken: String, code: String, deviceId: String?, appVersion: String): V2OtpVerifyRequest =
    V2OtpVerifyRequest(challengeToken = challengeToken, code = code, installationId = deviceId.orEmpty(), appVersion = appVersion)

fun RefreshRequest(refreshToken: String, deviceId: String?, appVersion: String): V2RefreshRequest =
    V2RefreshRequest(refreshToken = refreshToken, installationId = deviceId.orEmpty(), appVersion = appVersion)
