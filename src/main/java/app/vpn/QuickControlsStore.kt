/*
 * Keeps the latest connection details in two places: in memory as a state flow and in private
 * shared preferences, so the last known state outlives the process. At construction the flow is
 * seeded from the stored values. saveState updates the flow first and then writes every field
 * back. Enum values are stored by name and parsed on read, and unknown names fall back to defaults
 * instead of throwing.
 */
package app.vpn

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.ErrorKind

class QuickControlsStore(context: Context) {
    val prefs = context.applicationContext.getSharedPreferences("markvpn_quick_controls", Context.MODE_PRIVATE)
    /**
     * This initializer reads prefs, so prefs must stay declared above it; swapping the two fields
     * would read an uninitialized property.
     */
    val stateFlow = MutableStateFlow(connectionStateFromPrefs())
    val state = stateFlow.asStateFlow()

    fun saveState(state: ConnectionDetails) {
        stateFlow.value = state
        // apply() writes to disk in the background, so collectors can see the new state before it
        // is persisted. A null latency is written as Integer.MIN_VALUE, and a null fallback reason
        // is written as a null string.
        prefs.edit()
            .putString("status", state.status.name)
            .putString("tunnel_mode", state.mode.name)
            .putString("profile_name", state.profileName)
            .putString("location_name", state.locationName)
            .putString("route_name", state.routeName)
            .putString("protocol_label", state.protocolLabel)
            .putInt("latency_ms", state.latencyMs ?: Integer.MIN_VALUE)
            .putString("fallback_reason", state.fallbackReason?.name)
            .putString("detail_message", state.detailMessage)
            .putBoolean("traffic_verified", state.trafficVerified)
            .putLong("updated_at", state.updatedAt)
            .apply()
    }

    private fun connectionStateFromPrefs(): ConnectionDetails {
        // A stored name that no longer matches a ConnectionStatus constant gives IDLE, the same as
        // a missing key.
        val status = prefs.getString("status", null)
            ?.let { value -> runCatching { ConnectionStatus.valueOf(value) }.getOrNull() }
            ?: ConnectionStatus.IDLE
        val mode = prefs.getString("tunnel_mode", null)
            ?.let { value -> runCatching { ConnectionMode.valueOf(value) }.getOrNull() }
            ?: ConnectionMode.NONE
        // Integer.MIN_VALUE marks a missing latency value
        val latency = prefs.getInt("latency_ms", Integer.MIN_VALUE)
            .takeIf { it != Integer.MIN_VALUE }
        // On an empty store every key is absent, giving IDLE, NONE, null texts, trafficVerified
        // false and updatedAt 0.
        return ConnectionDetails(
            status = status,
            mode = mode,
            profileName = prefs.getString("profile_name", null),
            locationName = prefs.getString("location_name", null),
            routeName = prefs.getString("route_name", null),
            protocolLabel = prefs.getString("protocol_label", null),
            latencyMs = latency,
            fallbackReason = prefs.getString("fallback_reason", null)
                ?.let { value -> runCatching { ErrorKind.valueOf(value) }.getOrNull() },
            detailMessage = prefs.getString("detail_message", null),
            trafficVerified = prefs.getBoolean("traffic_verified", false),
            updatedAt = prefs.getLong("updated_at", 0L),
        )
    }
}
