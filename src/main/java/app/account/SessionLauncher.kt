/*
 * Requests a mobile web session for a target through an authenticated API call and repackages the
 * response's URL and expiry into a MobileWebSessionLink.
 */
package app.account

import data.remote.ApiService
import data.remote.MobileWebSessionLinkResponse
import data.remote.createMobileWebSession
import app.vpn2.MobileWebSessionLink

class SessionLauncher(
    private val connector: ApiService,
    private val sessionManager: SessionManager
) {
    suspend fun requestSession(target: String): MobileWebSessionLink {
        // withAuth supplies the token passed to the request.
        val result: MobileWebSessionLinkResponse = sessionManager.withAuth { token ->
            connector.createMobileWebSession(token, target)
        }
        return MobileWebSessionLink(
            url = result.url,
            expiresAt = result.expiresAt
        )
    }
}
