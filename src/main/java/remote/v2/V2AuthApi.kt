package remote.v2

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The v2 sign-in API that AuthSession and the sign-in screens call: password, Telegram and
 * one-time-code sign-in, token refresh and sign-out. Paths as in [MarkTunApiService].
 */
interface V2AuthApi {
    @POST("mobile/v2/auth/login")
    suspend fun login(@Body request: V2LoginRequest): V2TokenPair

    @POST("mobile/v2/auth/telegram/exchange")
    suspend fun exchangeTelegramToken(@Body request: V2TelegramAuthExchangeRequest): V2TokenPair

    @POST("mobile/v2/auth/otp/request")
    suspend fun requestOtp(@Body request: V2OtpRequest): V2OtpChallenge

    @POST("mobile/v2/auth/otp/verify")
    suspend fun verifyOtp(@Body request: V2OtpVerifyRequest): V2OtpVerificationResponse

    @POST("mobile/v2/auth/refresh")
    suspend fun refresh(@Body request: RefreshRequest): V2TokenPair

    /** Ends the session that the refresh token in [authorization] ("Bearer ...") belongs to. */
    @POST("mobile/v2/auth/logout")
    suspend fun logout(@Header("Authorization") authorization: String)
}
