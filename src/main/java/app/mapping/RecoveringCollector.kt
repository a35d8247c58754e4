/*
 * Turns a failed flow into a fallback value, so collectors downstream get one more value instead
 * of the failure. It is a suspend function object taking a FlowCollector and the Throwable, which
 * is the shape of a flow's catch action. The caseIndex fixed at construction picks one branch.
 * Each branch reports the cause, then emits a null, an empty list or the result of
 * ConnectionStateChecks.emptySession().
 */
package app.mapping

import android.util.Log
import app.analytics.AnalyticsEvent
import app.analytics.RecoveryStatus
import app.crashreport.CrashDiagnostics
import app.session.ConnectionStateChecks
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fallback handler for failing flows: reports the error and emits a default value.
 * [caseIndex] selects which source is being handled.
 */
class RecoveringCollector(
    private val caseIndex: Int,
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    /**
     * Every branch reports before it emits, so the error is already recorded even if the emit to
     * the collector throws.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        // Indexes 0, 6 and 7 emit null, and 1, 2, 4 and 5 emit an empty list. Index 3 and every
        // unmatched index emit the emptySession result. For example, caseIndex 5 records
        // "Room.observeServers" and LOCAL_CACHE_UNAVAILABLE, then emits an empty list.
        when (caseIndex) {
            0 -> {
                CrashDiagnostics.recordError("Room.observeActiveConnectionProfile", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(null)
            }
            1 -> {
                CrashDiagnostics.recordError("Room.observeDiagnostics", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(emptyList<Any?>())
            }
            2 -> {
                CrashDiagnostics.recordError("Room.observeConnectionProfiles", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(emptyList<Any?>())
            }
            3 -> {
                // This branch only writes to Logcat: it records nothing with CrashDiagnostics or
                // RecoveryStatus.
                Log.e("FirebaseSessionsRepo", "Error reading stored session data.", cause)
                collector.emit(ConnectionStateChecks.emptySession())
            }
            4 -> {
                CrashDiagnostics.recordError("Room.observeProfiles", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(emptyList<Any?>())
            }
            5 -> {
                CrashDiagnostics.recordError("Room.observeServers", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(emptyList<Any?>())
            }
            6 -> {
                CrashDiagnostics.recordError("Room.observeSubscription", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(null)
            }
            7 -> {
                CrashDiagnostics.recordError("Room.observeUser", cause)
                RecoveryStatus.record(AnalyticsEvent.LOCAL_CACHE_UNAVAILABLE)
                collector.emit(null)
            }
            else -> {
                Log.w(
                    "AppSettingsRepository",
                    "App settings could not be read. Falling back to defaults.",
                    cause,
                )
                CrashDiagnostics.recordError("AppSettingsRepository.read", cause)
                RecoveryStatus.record(AnalyticsEvent.SETTINGS_RESET)
                collector.emit(ConnectionStateChecks.emptySession())
            }
        }
    }
}
