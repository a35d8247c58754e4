/*
 * Declares the backend's HTTP calls as a Retrofit interface. Each method binds one verb and
 * relative path, and its trailing Continuation makes it a Kotlin suspend call that resumes with
 * the declared response model. Methods with an Authorization header parameter take that value from
 * the caller on every call; the others send no such header from here. Retrofit resolves each
 * relative path against the base URL of the instance that builds this interface.
 */
package data.remote;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    @GET("mobile/app/update")
    Object getAppUpdate(Continuation<? super AppUpdateResponse> continuation);

    /**
     * Retrofit URL-encodes challengeId into this path segment, and no Authorization header is
     * sent.
     */
    @GET("mobile/auth/native/challenge/{challengeId}")
    Object getNativeChallenge(@Path("challengeId") String challengeId, Continuation<? super NativeAuthStatusResponse> continuation);

    /**
     * Retrofit leaves out any query parameter whose value is null, so optional ids may be passed
     * as null. autoMode is always sent, as true or false.
     */
    @GET("mobile/vpn/access-decision")
    Object getVpnAccessDecision(@Header("Authorization") String authorization, @Query("profile_id") String profileId, @Query("server_id") String serverId, @Query("current_server_id") String currentServerId, @Query("auto_mode") boolean autoMode, @Query("device_id") String deviceId, Continuation<? super AccessDecisionResponse> continuation);

    @POST("mobile/auth/login")
    Object login(@Body PasswordLoginRequest passwordLoginRequest, Continuation<? super SessionResponse> continuation);

    @POST("mobile/auth/native/exchange")
    Object exchangeNativeToken(@Body NativeAuthExchangeRequest nativeAuthExchangeRequest, Continuation<? super SessionResponse> continuation);

    /**
     * Takes no Authorization header, so the request body is the only input this call sends.
     */
    @POST("mobile/auth/refresh")
    Object refreshAuth(@Body RefreshTokenRequest refreshTokenRequest, Continuation<? super SessionResponse> continuation);

    /**
     * Needs both an Authorization value and a LogoutRequest body; a null header value makes
     * Retrofit omit that header.
     */
    @POST("mobile/auth/logout")
    Object logout(@Header("Authorization") String authorization, @Body LogoutRequest logoutRequest, Continuation<? super MessageResponse> continuation);

    /**
     * Links the confirmed Telegram challenge to the signed-in account.
     */
    @POST("mobile/auth/native/link/{challengeId}")
    Object linkNativeAuth(@Header("Authorization") String authorization, @Path("challengeId") String challengeId, Continuation<? super MessageResponse> continuation);

    @POST("mobile/auth/native/start")
    Object startNativeAuth(@Body NativeAuthStartRequest nativeAuthStartRequest, Continuation<? super NativeAuthStartResponse> continuation);

    @POST("mobile/auth/phone-call/start")
    Object startPhoneCall(@Body PhoneCallStartRequest phoneCallStartRequest, Continuation<? super PhoneCallStartResponse> continuation);

    @POST("mobile/auth/phone-call/verify")
    Object verifyPhoneCall(@Body PhoneCallVerifyRequest phoneCallVerifyRequest, Continuation<? super SessionResponse> continuation);

    @GET("mobile/billing/overview")
    Object getBillingOverview(@Header("Authorization") String authorization, Continuation<? super BillingOverviewResponse> continuation);

    @POST("mobile/billing/trial/start")
    Object startBillingTrial(@Header("Authorization") String authorization, @Body TrialStartRequest trialStartRequest, Continuation<? super BillingActionResponse> continuation);

    @POST("mobile/account/promo/redeem")
    Object redeemPromo(@Header("Authorization") String authorization, @Body PromoRedeemRequest promoRedeemRequest, Continuation<? super MessageResponse> continuation);

    @POST("mobile/account/password/change")
    Object changePassword(@Header("Authorization") String authorization, @Body PasswordChangeRequest passwordChangeRequest, Continuation<? super MessageResponse> continuation);

    @GET("mobile/me")
    Object getMe(@Header("Authorization") String authorization, Continuation<? super MeResponse> continuation);

    @GET("mobile/news")
    Object getNews(@Header("Authorization") String authorization, Continuation<? super NewsResponse> continuation);

    /**
     * Adds a fixed Content-Type: application/json header alongside the per-call headers. The
     * caller supplies the Idempotency-Key value, so whether a retry reuses the same key is the
     * caller's choice.
     */
    @POST("mobile/payments/orders")
    @Headers("Content-Type: application/json")
    Object createOrder(@Header("Authorization") String authorization, @Header("Idempotency-Key") String idempotencyKey, @Body PaymentOrderCreateRequest paymentOrderCreateRequest, Continuation<? super PaymentOrderDto> continuation);

    @POST("mobile/payments/orders/{publicId}/refresh")
    Object refreshOrder(@Header("Authorization") String authorization, @Path("publicId") String publicId, Continuation<? super PaymentOrderDto> continuation);

    @GET("mobile/payments/tariffs")
    Object getTariffs(@Header("Authorization") String authorization, Continuation<? super PaymentTariffsResponse> continuation);

    @POST("mobile/payments/promos/validate")
    Object validatePromo(@Header("Authorization") String authorization, @Body PaymentPromoValidateRequest paymentPromoValidateRequest, Continuation<? super PaymentPromoValidateResponse> continuation);

    @POST("mobile/vpn/ping-report")
    Object reportVpnPing(@Header("Authorization") String authorization, @Body PingReportRequest pingReportRequest, Continuation<? super MessageResponse> continuation);

    @GET("mobile/diagnostics/public-ip")
    Object getPublicIp(@Header("Authorization") String authorization, Continuation<? super PublicIpResponse> continuation);

    @POST("mobile/web/session-link")
    Object createWebSessionLink(@Header("Authorization") String authorization, @Body MobileWebSessionLinkRequest mobileWebSessionLinkRequest, Continuation<? super MobileWebSessionLinkResponse> continuation);

    /**
     * Shares the mobile/news path with getNews; only the verb tells the two apart.
     */
    @POST("mobile/news")
    Object submitNews(@Header("Authorization") String authorization, @Body CreateNewsRequest createNewsRequest, Continuation<? super MessageResponse> continuation);

    /**
     * Declares its result as a plain Object rather than a response model.
     */
    @POST("mobile/news/read-all")
    Object markAllNewsRead(@Header("Authorization") String authorization, Continuation<Object> continuation);

    @GET("mobile/public/bootstrap")
    Object getBootstrap(Continuation<? super MobilePublicBootstrapResponse> continuation);

    /**
     * Unlike startBillingTrial, takes no Authorization header, only an AnonymousTrialStartRequest
     * body.
     */
    @POST("mobile/public/trial/start")
    Object startPublicTrial(@Body AnonymousTrialStartRequest anonymousTrialStartRequest, Continuation<? super AnonymousTrialActionResponse> continuation);

    @GET("mobile/vpn/servers")
    Object getVpnServers(@Header("Authorization") String authorization, Continuation<? super ServersResponse> continuation);

    @GET("mobile/vpn/profiles")
    Object getVpnProfiles(@Header("Authorization") String authorization, Continuation<? super ProfilesResponse> continuation);

    /**
     * Sent as a POST, so the RuntimeConfigRequest travels in the body rather than in query
     * parameters.
     */
    @POST("mobile/vpn/runtime-config")
    Object getVpnRuntimeConfig(@Header("Authorization") String authorization, @Body RuntimeConfigRequest runtimeConfigRequest, Continuation<? super RuntimeConfigResponse> continuation);

    /**
     * The server the account chooses; the backend keeps it as the account's selection.
     */
    @POST("mobile/vpn/servers/select")
    Object selectServer(@Body ServerSelectRequest serverSelectRequest, @Header("Authorization") String authorization, Continuation<? super MessageResponse> continuation);
}
