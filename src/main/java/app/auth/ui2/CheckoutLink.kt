package app.auth.ui2

import app.account.ApiGateway
import data.remote.MobileWebSessionLinkRequest

/**
 * The payment portal's checkout for the signed-in account: a signed-in web session of the site's
 * purchase page (`POST mobile/web/session-link`). With a v2 session its token is used (refreshed
 * once on a 401); otherwise the client sends the stored sign-in token.
 */
suspend fun ApiGateway.checkoutUrl(): String =
    if (sessionClient.hasCredentials()) {
        sessionClient.executeWithToken { bearer -> api.createWebSessionLink(bearer, MobileWebSessionLinkRequest()) }.url
    } else {
        api.createWebSessionLink(null, MobileWebSessionLinkRequest()).url
    }
