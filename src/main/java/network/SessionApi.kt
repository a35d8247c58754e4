package network

import data.remote.MobileWebSessionLinkRequest
import data.remote.MobileWebSessionLinkResponse

import remote.v2.V2AccountResponse
import remote.v2.V2OtpChallenge
import remote.v2.V2OtpRequest
import remote.v2.V2SessionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The v2 sessions API that ApiGateway calls; the bearer comes from the client's authorization interceptor. */
interface SessionApi {
    @GET("mobile/v2/sessions")
    suspend fun getSessions(): V2SessionsResponse

    /**
     * The signed-in account with its subscription and locations. [authorization] ("Bearer ...")
     * is given for the v2 session's token; without it the client's interceptor adds the stored one.
     */
    @GET("mobile/v2/account")
    suspend fun getAccount(@Header("Authorization") authorization: String? = null): V2AccountResponse

    /** Asks for a one-time code to [V2OtpRequest.recipient] (sign-in or, with purpose "register", a new account). */
    @POST("mobile/v2/auth/otp/request")
    suspend fun requestOtp(@Body request: V2OtpRequest): V2OtpChallenge

    /**
     * A signed-in web session of the account that opens [MobileWebSessionLinkRequest.nextPath] on
     * the site (the payment portal's checkout); [authorization] as for [getAccount].
     */
    @POST("mobile/web/session-link")
    suspend fun createWebSessionLink(
        @Header("Authorization") authorization: String?,
        @Body request: MobileWebSessionLinkRequest,
    ): MobileWebSessionLinkResponse
}
