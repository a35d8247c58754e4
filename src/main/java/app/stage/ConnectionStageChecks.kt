/*
 * Reads a snapshot's stage and asks ConnectionStateChecks which group that stage falls in.
 */
package app.stage

import app.model.profile.TunnelConnectionSnapshot
import app.state.ConnectionStateChecks

/** The stage groups of [ConnectionStateChecks], asked of the tunnel's snapshot. */
fun isConnected(snapshot: TunnelConnectionSnapshot): Boolean = ConnectionStateChecks.isConnected(snapshot.stage)

fun isConnecting(snapshot: TunnelConnectionSnapshot): Boolean = ConnectionStateChecks.isConnecting(snapshot.stage)

/**
 * Only RECOVERING counts as reconnecting.
 */
fun isReconnecting(snapshot: TunnelConnectionSnapshot): Boolean = ConnectionStateChecks.isReconnecting(snapshot.stage)

/**
 * Stopping maps to isDisconnecting, which covers both DISCONNECTING and STOPPING.
 */
fun isStopping(snapshot: TunnelConnectionSnapshot): Boolean = ConnectionStateChecks.isDisconnecting(snapshot.stage)
