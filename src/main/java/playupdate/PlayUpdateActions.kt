package playupdate

import android.app.Activity
import android.util.Log
import app.crashreport.CrashDiagnostics
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

private const val TAG = "PlayUpdateCoordinator"
private const val SKIPPED_VERSION_CODE = "skipped_version_code"

/**
 * Asks Play whether an update is offered. A downloaded flexible update is offered for install; an
 * available one is offered unless the user skipped that version code. Failures leave the state.
 */
fun PlayUpdateCoordinator.checkForPlayUpdate() {
    val manager = updateManager ?: return
    runCatching {
        manager.appUpdateInfo
            .addOnSuccessListener { info ->
                val skipped = prefs.getInt(SKIPPED_VERSION_CODE, 0)
                updateState.value = when {
                    info.installStatus() == InstallStatus.DOWNLOADED ->
                        PlayUpdateState(isAvailable = true, currentVersionCode = info.availableVersionCode(), isDownloaded = true)
                    info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        info.availableVersionCode() != skipped ->
                        PlayUpdateState(isAvailable = true, currentVersionCode = info.availableVersionCode())
                    else -> PlayUpdateState()
                }
            }
            .addOnFailureListener { Log.i(TAG, "Play update check failed: ${it.message}") }
    }.onFailure { CrashDiagnostics.recordError("PlayUpdateCoordinator.check", it) }
}

/** Launches Play's flexible update flow for the offered update; isStarting holds until Play answers. */
fun PlayUpdateCoordinator.startPlayUpdate(activity: Activity) {
    val manager = updateManager ?: return
    if (updateState.value.isStarting) return
    updateState.value = updateState.value.copy(isStarting = true)
    runCatching {
        manager.appUpdateInfo
            .addOnSuccessListener { info ->
                manager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                    .addOnCompleteListener { updateState.value = updateState.value.copy(isStarting = false) }
            }
            .addOnFailureListener { updateState.value = updateState.value.copy(isStarting = false) }
    }.onFailure { failure ->
        Log.w(TAG, "Play update flow could not be started.", failure)
        CrashDiagnostics.report("PlayUpdateCoordinator.startUpdate", failure)
        updateState.value = updateState.value.copy(isStarting = false)
    }
}

/**
 * Skips the offered version: only a positive version code is stored as skipped, and the prompt
 * closes after it is written.
 */
fun PlayUpdateCoordinator.skipPlayUpdate() {
    updateState.value.currentVersionCode
        .takeIf { versionCode -> versionCode > 0 }
        ?.let { versionCode ->
            prefs.edit().putInt(SKIPPED_VERSION_CODE, versionCode).apply()
            updateState.value = UpdateState()
        }
}

/**
 * Installs a downloaded update. installing is set before completeUpdate is called and set back
 * only if starting the call throws or Play reports a failure.
 */
fun PlayUpdateCoordinator.completeDownloadedUpdate() {
    val manager = updateManager ?: return
    updateState.value = updateState.value.copy(installing = true)
    runCatching {
        manager.completeUpdate().addOnFailureListener { failure ->
            Log.w(TAG, "Play update completion failed.", failure)
            updateState.value = updateState.value.copy(installing = false)
        }
    }.exceptionOrNull()?.let { failure ->
        Log.w(TAG, "Play update completion could not be started.", failure)
        CrashDiagnostics.report("PlayUpdateCoordinator.completeDownloadedUpdate", failure)
        updateState.value = updateState.value.copy(installing = false)
    }
}

/** Closes the prompt without storing anything. */
fun PlayUpdateCoordinator.dismissPlayUpdate() {
    updateState.value = UpdateState()
}
