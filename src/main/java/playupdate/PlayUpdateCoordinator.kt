/*
 * Sets up Play Core in-app update support as soon as it is constructed. It exposes an update state
 * flow seeded with PlayUpdateState(31) and creates an update manager from the application context.
 * It also opens a private preferences file and registers a listener that only logs the install
 * status and error code. Failures in creation or registration are logged and reported to
 * CrashDiagnostics rather than thrown.
 */
package playupdate

import android.content.Context
import android.util.Log
import app.crashreport.CrashDiagnostics
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayUpdateCoordinator
    constructor(
        context: Context,
    ) {
        val updateState = MutableStateFlow(PlayUpdateState(31))
        // Observers get this read-only view, while writes go through updateState.
        val updateStateFlow = updateState.asStateFlow()
        val updateManager =
            runCatching {
                AppUpdateManagerFactory.create(context.applicationContext)
            }.onFailure {
                Log.w(TAG, "Play update manager is unavailable.", it)
                CrashDiagnostics.recordError("PlayUpdateCoordinator.create", it)
            }.getOrNull()
        val prefs =
            context.applicationContext.getSharedPreferences(
                "markvpn_play_updates",
                Context.MODE_PRIVATE,
            )

        init {
            val listener =
                InstallStateUpdatedListener { state ->
                    Log.i(TAG, "PlayUpdate state=${state.installStatus()} code=${state.installErrorCode()}")
                }
            runCatching {
                // When the manager is null, the safe call skips registration and no listener is
                // attached.
                updateManager?.registerListener(listener)
            }.onFailure {
                Log.w(TAG, "Play update listener could not be registered.", it)
                CrashDiagnostics.recordError("PlayUpdateCoordinator.registerListener", it)
            }
        }
    }

private const val TAG = "PlayUpdateCoordinator"
