package data.remote

/*
 * The account calls of ApiService under the names the Kotlin callers use. Kotlin sees the Java
 * methods that take a continuation last as suspend functions; these only rename.
 */

/** The signed-in user, subscription and profiles. */
suspend fun ApiService.me(authorization: String): MeResponse = getMe(authorization)

/** The native (Telegram) exchange, as the account repository names it. */
suspend fun ApiService.exchangeNativeAuth(request: NativeAuthExchangeRequest): SessionResponse =
    exchangeNativeToken(request)

/** A web session for the site page at nextPath, opened already signed in. */
suspend fun ApiService.createMobileWebSession(authorization: String, nextPath: String): MobileWebSessionLinkResponse =
    createWebSessionLink(authorization, MobileWebSessionLinkRequest(nextPath))
