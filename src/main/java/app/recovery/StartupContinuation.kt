/*
 * Resets app-owned local state in five ordered steps: secure storage with server selection back to
 * AUTO, settings, session, synced profiles and rule-set cache directories. Each step runs through
 * tryRecover, so an exception is logged and collected while later steps still run. A completion
 * event is then recorded and a RecoveryResult reports the failures.
 */
package app.recovery

import android.util.Log
import app.model.ServerSelectionMode
import java.io.File

/**
 * Resets local client-owned state step by step and reports the steps that failed.
 */
internal object LocalStateRecovery {
    suspend fun recover(environment: RecoveryEnvironment): RecoveryResult {
        val failures = mutableListOf<String>()
        tryRecover(failures, "secure storage") {
            environment.settings.clearSecureStorage()
            environment.settings.selectionMode.value = ServerSelectionMode.AUTO
        }
        tryRecover(failures, "settings") {
            environment.settingsRepository.reset()
        }
        tryRecover(failures, "account cache") {
            environment.sessionManager.clearSession()
        }
        tryRecover(failures, "synced profiles") {
            environment.profileRepository.syncProfiles(emptyList())
        }
        tryRecover(failures, "rule-set cache") {
            // A null external files directory is dropped by filterNotNull before any deletion.
            environment.deleteRuleSetCaches(
                File(environment.context.cacheDir, "rule-set"),
                File(environment.context.filesDir, "rule-set"),
                File(environment.context.filesDir, "embedded-runtime"),
                environment.context.getExternalFilesDir(null)
                    ?.let { File(it, "rule-set") },
            )
        }
        // Recorded even when some steps failed.
        RecoveryStatus.record(AnalyticsEvent.RECOVERY_ACTION_COMPLETED)
        // Two failures give details like "settings: boom; account cache: IOException" and cleared
        // false; with none, details is null.
        return RecoveryResult(
            details = failures.joinToString("; ").takeIf { it.isNotBlank() },
            cleared = failures.isEmpty(),
        )
    }

    // Every failure is recorded and the remaining steps still run.
    private suspend fun tryRecover(
        failures: MutableList<String>,
        step: String,
        action: suspend () -> Unit,
    ) {
        try {
            action()
        } catch (throwable: Throwable) {
            Log.w("LocalStateRecovery", "Local recovery step failed: $step", throwable)
            // A null or blank message falls back to the simple class name.
            failures += "$step: ${throwable.message?.takeIf(String::isNotBlank) ?: throwable.javaClass.simpleName}"
        }
    }

    private fun RecoveryEnvironment.deleteRuleSetCaches(vararg directories: File?) {
        directories.filterNotNull().forEach { directory ->
            if (directory.exists()) {
                val deleted = directory.deleteRecursively()
                // A failed deletion throws here, so any remaining directories are skipped and the
                // whole step is reported as one "rule-set cache" failure.
                check(deleted) { "Could not remove ${directory.absolutePath}" }
            }
        }
    }
}
