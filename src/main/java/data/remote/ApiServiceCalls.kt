package data.remote

/*
 * ApiService calls under the other names the repositories use for the same v1 endpoints.
 * `authorization` is the full header value ("Bearer ...") that SessionManager.withAuth hands out.
 */

/** `GET mobile/vpn/profiles`. */
suspend fun ApiService.getProfiles(authorization: String): ProfilesResponse = getVpnProfiles(authorization)

/** `GET mobile/vpn/servers`. */
suspend fun ApiService.getServers(authorization: String): ServersResponse = getVpnServers(authorization)

/** `POST mobile/vpn/runtime-config` for the selected server (null: the server's choice). */
suspend fun ApiService.getCurrentConfig(selectedServerId: String?, accessToken: String): RuntimeConfigResponse =
    getVpnRuntimeConfig(accessToken, RuntimeConfigRequest(serverId = selectedServerId))
