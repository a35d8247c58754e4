package ui

import app.model.profile.ConnectionStage
import app.state.ConnectionStateChecks

/**
 * A connect for [profileId] repeats what is already going on: the same profile is wanted and is
 * connected, or its attempt is still running.
 */
fun isCurrentProfile(
    currentProfileId: String?,
    profileId: String,
    stage: ConnectionStage,
    attemptActive: Boolean,
    connectionWanted: Boolean,
): Boolean =
    connectionWanted && currentProfileId == profileId &&
        (ConnectionStateChecks.isConnected(stage) ||
            (attemptActive && (ConnectionStateChecks.isConnecting(stage) || ConnectionStateChecks.isReconnecting(stage))))
