/*
 * Runs one of two API calls on the given input, chosen by caseId: 0 asks for a VPN access
 * decision, and any other value fetches the runtime config. Both calls take server ids and auto
 * mode from the resolution, and read the device id from the repository's token store at call time.
 */
package app.account

import data.remote.RuntimeConfigRequest

private class ConfigSyncCoroutine(
    private val caseId: Int,
    private val context: VpnRepository,
    private val request: RuntimeConfigRequestResolution,
    private val serverId: String,
) {
    suspend operator fun invoke(input: String): Any =
        if (caseId == 0) {
            context.api.getVpnAccessDecision(
                input,
                serverId = serverId,
                currentServerId = request.requestServerId,
                previousServerId = request.requestCurrentServerId,
                autoMode = request.requestAutoMode,
                deviceId = context.tokenStore.getDeviceId(),
            )
        } else {
            // On this path the constructor's serverId is sent as the profile UUID, and the
            // resolved request server id fills the serverId field.
            context.api.getVpnRuntimeConfig(
                input,
                RuntimeConfigRequest(
                    serverId = request.requestServerId,
                    profileUuid = serverId,
                    previousServerId = request.requestCurrentServerId,
                    deviceId = context.tokenStore.getDeviceId(),
                    autoMode = request.requestAutoMode,
                ),
            )
        }
}
