package app.auth.ui2

import app.account.ApiGateway

import exception.ProfileConfig
import remote.v2.V2OtpChallenge
import remote.v2.V2OtpRequest
import remote.v2.V2TokenPair

/**
 * The signed-in account (`GET mobile/v2/account`). With a v2 session its token is used (refreshed
 * once on a 401); otherwise the client sends the stored sign-in token.
 */
suspend fun ApiGateway.fetchSessionSnapshot(): ProfileConfig =
    if (sessionClient.hasCredentials()) sessionClient.executeWithToken { bearer -> api.getAccount(bearer) }
    else api.getAccount()

/** Password sign-in of the v2 session; [recipientId] is the login, e-mail or phone number. */
suspend fun ApiGateway.retrieveLoginSession(recipientId: String, password: String): V2TokenPair =
    sessionClient.login(recipientId, password)

/**
 * Asks the backend for a registration code sent to [recipientId]. The gateway holds no device id,
 * so the installation id is empty, as the v2 request builders send it when none is stored.
 */
suspend fun ApiGateway.register(recipientId: String): V2OtpChallenge =
    api.requestOtp(V2OtpRequest(recipient = recipientId, purpose = "register", installationId = "", appVersion = "0.3.0.118"))
