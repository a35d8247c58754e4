package app.tunnel.ui3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crashreport.CrashDiagnostics
import app.data.dao.DiagnosticEventEntity
import app.data.dao.ProfileDao
import app.mapping.ProfileRepository
import app.model.profile.ConnectionProfile
import app.model.profile.ConnectionStage
import app.model.profile.DiagnosticEvent
import app.model.profile.DiagnosticLevel
import app.model.profile.TunnelConnectionSnapshot
import app.recovery.RecoveryMonitor
import app.recovery.RecoveryStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The `settings/diagnostics` screen's state: the tunnel's current snapshot (with its reconnect
 * count), the active profile, the diagnostic events stored in Room (newest first) and a plain-text
 * report of all three that the screen copies or shares.
 */
class TunnelDiagnosticsViewModel(
    private val profileDao: ProfileDao,
    private val profileRepository: ProfileRepository,
    snapshots: Flow<TunnelConnectionSnapshot>,
) : ViewModel() {

    /** The state as a cold flow, rebuilt whenever the snapshot, the active profile or the log changes. */
    val diagnostics: Flow<TunnelDiagnosticsUiState> = combine(
        snapshots,
        profileRepository.observeActiveProfile(),
        observeEvents(),
    ) { snapshot, profile, events ->
        TunnelDiagnosticsUiState(snapshot, profile, events, buildReport(snapshot, profile, events))
    }

    val uiState: StateFlow<TunnelDiagnosticsUiState> = diagnostics.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        TunnelConnectionSnapshot().let { TunnelDiagnosticsUiState(it, null, emptyList(), buildReport(it, null, emptyList())) },
    )

    /** Empties the stored diagnostic log. */
    fun clearLogs() {
        viewModelScope.launch { profileRepository.clearLocalCache() }
    }

    private fun observeEvents(): Flow<List<DiagnosticEvent>> =
        profileDao.observeDiagnostics()
            .map { rows -> rows.map { it.toDiagnosticEvent() } }
            .catch { error ->
                CrashDiagnostics.recordError("Room.observeDiagnostics", error)
                RecoveryMonitor.report(RecoveryStatus.LOCAL_CACHE_UNAVAILABLE)
                emit(emptyList())
            }

    companion object {
        /** A row whose level or stage no longer names an enum value reads as INFO / IDLE. */
        fun DiagnosticEventEntity.toDiagnosticEvent(): DiagnosticEvent = DiagnosticEvent(
            id = id,
            timestamp = timestamp,
            level = runCatching { DiagnosticLevel.valueOf(level) }.getOrElse { error ->
                CrashDiagnostics.recordError("Room.DiagnosticLevel.safeEnum", error)
                DiagnosticLevel.INFO
            },
            stage = runCatching { ConnectionStage.valueOf(stage) }.getOrElse { error ->
                CrashDiagnostics.recordError("Room.TunnelConnectionStage.safeEnum", error)
                ConnectionStage.IDLE
            },
            message = message,
            details = details,
        )

        /** The report: the connection's state, one line per key, then every event, newest first. */
        fun buildReport(
            snapshot: TunnelConnectionSnapshot,
            profile: ConnectionProfile?,
            events: List<DiagnosticEvent>,
        ): String = buildString {
            appendLine("stage=${snapshot.stage}")
            appendLine("status=${snapshot.legacyStatus}")
            appendLine("mode=${snapshot.tunnelMode}")
            appendLine("profile=${profile?.name ?: snapshot.profileName ?: "-"}")
            appendLine("protocol=${profile?.protocol ?: snapshot.protocol ?: "-"}")
            appendLine("location=${snapshot.resolvedLocation ?: snapshot.requestedLocation ?: "-"}")
            appendLine("trafficVerified=${snapshot.trafficVerified}")
            appendLine("reconnectAttempt=${snapshot.reconnectAttempt}")
            appendLine("lastError=${snapshot.lastError ?: "-"}")
            appendLine("updatedAt=${snapshot.updatedAt}")
            appendLine("events=${events.size}")
            events.forEach { event ->
                append("${event.timestamp} ${event.level} ${event.stage} ${event.message}")
                if (!event.details.isNullOrBlank()) append(" | ${event.details}")
                appendLine()
            }
        }
    }
}
