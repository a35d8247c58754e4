package app.routing

import app.model.profile.TunnelConnectionSnapshot
import app.screens.prependAutoChoice
import app.state.ConnectionStateChecks
import exception.ActiveProfile
import exception.ProfileConfig

/** Whether the tunnel is between states: connecting, recovering or stopping. */
fun isInProgress(snapshot: TunnelConnectionSnapshot): Boolean =
    ConnectionStateChecks.isConnecting(snapshot.stage) ||
        ConnectionStateChecks.isReconnecting(snapshot.stage) ||
        ConnectionStateChecks.isDisconnecting(snapshot.stage)

/**
 * The selection kept after the account is read again: the current one while the account still
 * offers it, otherwise AUTO.
 */
fun resolveSelectedLocation(account: ProfileConfig, current: ActiveProfile): ActiveProfile =
    if (prependAutoChoice(account.locations).any { it.location == current }) current else ActiveProfile.AUTO
