/*
 * Groups what the diagnostics screen reads: a connection snapshot, a nullable active profile, an
 * event list and report text.
 */
package app.tunnel.ui3

import app.model.profile.ConnectionProfile
import app.model.profile.TunnelConnectionSnapshot

data class TunnelDiagnosticsUiState(
    val snapshot: TunnelConnectionSnapshot,
    val activeProfile: ConnectionProfile?,
    val events: List<Any?>,
    val report: String
)
