/*
 * Sorts ConnectionStage values into connected, connecting, reconnecting, disconnecting,
 * disconnected and failed. Each check is a plain comparison with no state.
 */
package app.state

import app.model.profile.ConnectionStage

/** Which group of the attempt's stages a stage belongs to. */
object ConnectionStateChecks {
    /**
     * A connection that carries a warning still counts as connected.
     */
    fun isConnected(stage: ConnectionStage): Boolean =
        stage == ConnectionStage.CONNECTED || stage == ConnectionStage.CONNECTED_WITH_WARNING

    /**
     * Only the six setup stages listed here count as connecting. Every other stage, RECOVERING
     * included, gives false.
     */
    fun isConnecting(stage: ConnectionStage): Boolean = when (stage) {
        ConnectionStage.PREPARING_VPN_PERMISSION,
        ConnectionStage.CHECKING_ACCESS,
        ConnectionStage.BUILDING_CONFIG,
        ConnectionStage.STARTING_RUNTIME,
        ConnectionStage.STARTING_TUN,
        ConnectionStage.VERIFYING_TUNNEL,
        -> true
        else -> false
    }

    fun isReconnecting(stage: ConnectionStage): Boolean = stage == ConnectionStage.RECOVERING

    fun isDisconnecting(stage: ConnectionStage): Boolean =
        stage == ConnectionStage.DISCONNECTING || stage == ConnectionStage.STOPPING

    /**
     * IDLE and DISCONNECTED are treated alike.
     */
    fun isDisconnected(stage: ConnectionStage): Boolean =
        stage == ConnectionStage.IDLE || stage == ConnectionStage.DISCONNECTED

    /**
     * FAILED and ERROR form one failed group.
     */
    fun isFailed(stage: ConnectionStage): Boolean =
        stage == ConnectionStage.FAILED || stage == ConnectionStage.ERROR
}
