package data.remote;

/**
 * Paths carry no leading slash. Every method takes a continuation last, typed with its expected
 * response. Callers pass the authorization value on every call that takes one. App update, native
 * auth, login, refresh, phone-call, bootstrap and public-trial calls take none.
 */
public interface ApiService {
    @nd.f_2("mobile/app/update")
    Object getAppUpdate(lb.d_2<? super AppUpdateResponse> continuation);

    /**
     * challengeId is placed into the path, so it must be a single path segment.
     */
    @nd.f_2("mobile/auth/native/challenge/{challengeId}")
    Object getNativeChallenge(@nd.s_2("challengeId") String challengeId, lb.d_2<? super NativeAuthStatusResponse> continuation);

    /**
     * The requested server and the currently used server are sent as separate values, together
     * with autoMode and deviceId.
     */
    @nd.f_2("mobile/vpn/access-decision")
    Object getVpnAccessDecision(@nd.i_2("Authorization") String authorization, @nd.t_2("profile_id") String profileId, @nd.t_2("server_id") String serverId, @nd.t_2("current_server_id") String currentServerId, @nd.t_2("auto_mode") boolean autoMode, @nd.t_2("device_id") String deviceId, lb.d_2<? super AccessDecisionResponse> continuation);

    /**
     * Login, native exchange, refresh and phone-call verify all end in the same SessionResponse.
     */
    @nd.o_2("mobile/auth/login")
    Object login(@nd.a_2 PasswordLoginRequest passwordLoginRequest, lb.d_2<? super SessionResponse> continuation);

    @nd.o_2("mobile/auth/native/exchange")
    Object exchangeNativeToken(@nd.a_2 NativeAuthExchangeRequest nativeAuthExchangeRequest, lb.d_2<? super SessionResponse> continuation);

    @nd.o_2("mobile/auth/refresh")
    Object refreshAuth(@nd.a_2 RefreshTokenRequest refreshTokenRequest, lb.d_2<? super SessionResponse> continuation);

    /**
     * Logout needs both the current authorization and a request body.
     */
    @nd.o_2("mobile/auth/logout")
    Object logout(@nd.i_2("Authorization") String authorization, @nd.a_2 LogoutRequest logoutRequest, lb.d_2<? super MessageResponse> continuation);

    @nd.o_2("mobile/auth/native/start")
    Object startNativeAuth(@nd.a_2 NativeAuthStartRequest nativeAuthStartRequest, lb.d_2<? super NativeAuthStartResponse> continuation);

    @nd.o_2("mobile/auth/phone-call/start")
    Object startPhoneCall(@nd.a_2 PhoneCallStartRequest phoneCallStartRequest, lb.d_2<? super PhoneCallStartResponse> continuation);

    @nd.o_2("mobile/auth/phone-call/verify")
    Object verifyPhoneCall(@nd.a_2 PhoneCallVerifyRequest phoneCallVerifyRequest, lb.d_2<? super SessionResponse> continuation);

    @nd.f_2("mobile/billing/overview")
    Object getBillingOverview(@nd.i_2("Authorization") String authorization, lb.d_2<? super BillingOverviewResponse> continuation);

    @nd.o_2("mobile/billing/trial/start")
    Object startBillingTrial(@nd.i_2("Authorization") String authorization, @nd.a_2 TrialStartRequest trialStartRequest, lb.d_2<? super BillingActionResponse> continuation);

    @nd.o_2("mobile/account/promo/redeem")
    Object redeemPromo(@nd.i_2("Authorization") String authorization, @nd.a_2 PromoRedeemRequest promoRedeemRequest, lb.d_2<? super MessageResponse> continuation);

    @nd.o_2("mobile/account/password/change")
    Object changePassword(@nd.i_2("Authorization") String authorization, @nd.a_2 PasswordChangeRequest passwordChangeRequest, lb.d_2<? super MessageResponse> continuation);

    @nd.f_2("mobile/me")
    Object getMe(@nd.i_2("Authorization") String authorization, lb.d_2<? super MeResponse> continuation);

    @nd.f_2("mobile/news")
    Object getNews(@nd.i_2("Authorization") String authorization, lb.d_2<? super NewsResponse> continuation);

    /**
     * Pass the same idempotencyKey when retrying one order, and a fresh one for each new order.
     */
    @nd.o_2("mobile/payments/orders")
    @nd.k_2("Content-Type: application/json")
    Object createOrder(@nd.i_2("Authorization") String authorization, @nd.i_2("Idempotency-Key") String idempotencyKey, @nd.a_2 PaymentOrderCreateRequest paymentOrderCreateRequest, lb.d_2<? super PaymentOrderDto> continuation);

    /**
     * publicId is placed into the path of the order being refreshed.
     */
    @nd.o_2("mobile/payments/orders/{publicId}/refresh")
    Object refreshOrder(@nd.i_2("Authorization") String authorization, @nd.s_2("publicId") String publicId, lb.d_2<? super PaymentOrderDto> continuation);

    @nd.f_2("mobile/payments/tariffs")
    Object getTariffs(@nd.i_2("Authorization") String authorization, lb.d_2<? super PaymentTariffsResponse> continuation);

    @nd.o_2("mobile/payments/promos/validate")
    Object validatePromo(@nd.i_2("Authorization") String authorization, @nd.a_2 PaymentPromoValidateRequest paymentPromoValidateRequest, lb.d_2<? super PaymentPromoValidateResponse> continuation);

    @nd.o_2("mobile/vpn/ping-report")
    Object reportVpnPing(@nd.i_2("Authorization") String authorization, @nd.a_2 PingReportRequest pingReportRequest, lb.d_2<? super MessageResponse> continuation);

    @nd.f_2("mobile/diagnostics/public-ip")
    Object getPublicIp(@nd.i_2("Authorization") String authorization, lb.d_2<? super PublicIpResponse> continuation);

    @nd.o_2("mobile/web/session-link")
    Object createWebSessionLink(@nd.i_2("Authorization") String authorization, @nd.a_2 MobileWebSessionLinkRequest mobileWebSessionLinkRequest, lb.d_2<? super MobileWebSessionLinkResponse> continuation);

    /**
     * Shares its path with getNews. Only the annotation and the request body tell them apart.
     */
    @nd.o_2("mobile/news")
    Object submitNews(@nd.i_2("Authorization") String authorization, @nd.a_2 CreateNewsRequest createNewsRequest, lb.d_2<? super MessageResponse> continuation);

    /**
     * No specific response type is declared, so the result arrives untyped.
     */
    @nd.o_2("mobile/news/read-all")
    Object markAllNewsRead(@nd.i_2("Authorization") String authorization, lb.d_2<Object> continuation);

    @nd.f_2("mobile/public/bootstrap")
    Object getBootstrap(lb.d_2<? super MobilePublicBootstrapResponse> continuation);

    @nd.o_2("mobile/public/trial/start")
    Object startPublicTrial(@nd.a_2 AnonymousTrialStartRequest anonymousTrialStartRequest, lb.d_2<? super AnonymousTrialActionResponse> continuation);

    @nd.f_2("mobile/vpn/servers")
    Object getVpnServers(@nd.i_2("Authorization") String authorization, lb.d_2<? super ServersResponse> continuation);

    @nd.f_2("mobile/vpn/profiles")
    Object getVpnProfiles(@nd.i_2("Authorization") String authorization, lb.d_2<? super ProfilesResponse> continuation);

    /**
     * Despite the name, this call sends a request body, like the other body-carrying calls.
     */
    @nd.o_2("mobile/vpn/runtime-config")
    Object getVpnRuntimeConfig(@nd.i_2("Authorization") String authorization, @nd.a_2 RuntimeConfigRequest runtimeConfigRequest, lb.d_2<? super RuntimeConfigResponse> continuation);
}
