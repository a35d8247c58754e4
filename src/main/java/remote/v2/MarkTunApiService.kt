package remote.v2

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The v2 MARKTUN API as FailoverApiService calls it, one instance per backend base URL. The tree
 * names no v2 paths; they follow the v1 ones (`mobile/<area>/<action>`) under `mobile/v2/`, one path
 * per request type.
 */
interface MarkTunApiService {
    @POST("mobile/v2/auth/telegram/start")
    suspend fun register(@Body request: V2TelegramAuthStartRequest): V2TelegramAuthStartResponse

    @POST("mobile/v2/auth/telegram/exchange")
    suspend fun verifyOtp(@Body request: V2TelegramAuthExchangeRequest): V2TokenPair

    @POST("mobile/v2/auth/otp/request")
    suspend fun requestOtp(@Query("login") login: String): V2OtpRequestResponse

    @POST("mobile/v2/auth/otp/resend")
    suspend fun resendOtpCode(@Query("challenge_token") token: String): V2OtpResendResponse

    @POST("mobile/v2/auth/otp/verify")
    suspend fun requestLogin(@Body request: V2OtpVerifyRequest): V2OtpVerificationResponse

    @POST("mobile/v2/auth/otp/request")
    suspend fun sendOtp(@Body request: V2OtpRequest): V2OtpRequestResponse

    @POST("mobile/v2/auth/otp/resend")
    suspend fun resendOtpRequest(@Body request: V2OtpResendRequest): V2OtpResendResponse

    @POST("mobile/v2/auth/login")
    suspend fun refreshSession(@Body request: V2LoginRequest): V2LoginResponse

    @POST("mobile/v2/auth/refresh")
    suspend fun requestTokens(@Body request: RefreshRequest): TokenPair

    @POST("mobile/v2/runtime/candidates")
    suspend fun signIn(@Query("login") login: String, @Body request: V2RuntimeCandidateRequest): V2RuntimeCandidateResponse

    @GET("mobile/v2/account")
    suspend fun fetchStatus(): Session
}
