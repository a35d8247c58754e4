/*
 * Gathers crash context for Firebase Crashlytics through a process-wide singleton. Callers set
 * stages and keys, log messages and record recoverable errors, and each path runs text through
 * Diagnostics.sanitize and a length cap before it reaches Logcat or Crashlytics. The crashlytics
 * field is shared state: while it is null, every Crashlytics call is skipped by the safe call and
 * only Logcat output remains. recordError copies the current operationStage into a key before
 * reporting, so setOperationStage must run before the failing step for the report to name it.
 * Crashlytics calls are wrapped in runCatching, so their failures only produce a Logcat warning.
 */
package app.crashreport

import android.app.NotificationManager
import android.content.Context
import android.net.VpnService
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.reporting.ReportedException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.security.MessageDigest
import java.util.UUID

object CrashDiagnostics {
    @Volatile
    var crashlytics: FirebaseCrashlytics? = null

    @Volatile
    var enabled: Boolean = false

    /**
     * Returns the stored id when one exists; otherwise it generates an id, saves it and returns
     * it, so later calls in any process run get the same value.
     */
    fun installId(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences("markvpn_diagnostics", Context.MODE_PRIVATE)
        // A blank stored value counts as missing, so a new id replaces it.
        prefs.getString("anonymous_install_id", null)?.takeIf { it.isNotBlank() }?.let { return it }
        val random = UUID.randomUUID().toString()
        // Hex-encoded SHA-256 of a random salted UUID, so the id carries no device data
        val hash = MessageDigest.getInstance("SHA-256")
            .digest("markvpn-crash-install-v1:$random".toByteArray())
            .joinToString("") { byte -> "%02x".format(byte) }
        // apply writes to disk in the background, so the id is returned before it is persisted.
        prefs.edit().putString("anonymous_install_id", hash).apply()
        return hash
    }

    fun log(message: String) {
        // Sanitizing happens before truncation, so the 4000-character cap applies to the sanitized
        // text.
        val safeMessage = Diagnostics.sanitize(message).take(4000)
        // Logcat is written even when crashlytics is null, and a failure of the Log call is
        // swallowed.
        runCatching { Log.d("CrashDiagnostics", safeMessage) }
        runCatching { crashlytics?.log(safeMessage) }
            .onFailure { ignoreError -> logWarning("Failed to write Crashlytics log.", ignoreError) }
    }

    /** The settings store reports its failures under this name. */
    fun logError(area: String, error: Throwable) = recordError(area, error)

    @JvmStatic
    fun recordError(
        area: String,
        error: Throwable,
    ) {
        // The area is capped at 120 characters and the message at 4000, both after sanitizing.
        val safeArea = Diagnostics.sanitize(area).take(120)
        val safeMessage = Diagnostics.sanitize(error.message.orEmpty()).take(4000)
        // These keys are set before the exception is recorded, so the Crashlytics report carries
        // this area, class, message and the current stage.
        setStringKey("last_exception_area", safeArea)
        setStringKey("last_exception_class", error.javaClass.name)
        setStringKey("last_exception_message", safeMessage)
        setStringKey("operation_stage", operationStage)
        logWarning("Recoverable error in $safeArea", error)
        runCatching {
            // The original throwable is not sent. A ReportedException is built from the sanitized
            // text instead and carries the original stack trace, so frames still point at the real
            // failure site.
            crashlytics?.recordException(
                ReportedException(
                    "Recoverable error in $safeArea: ${error.javaClass.name}: $safeMessage",
                ).also { report -> report.stackTrace = error.stackTrace },
            )
        }.onFailure { ignoreError ->
            logWarning("Failed to record non-fatal Crashlytics exception.", ignoreError)
        }
    }

    fun logWarning(message: String, error: Throwable) {
        runCatching { Log.w("CrashDiagnostics", message, error) }
    }

    /** The name some callers use for [recordError]. */
    fun report(area: String, error: Throwable) = recordError(area, error)

    fun setIntKey(key: String, value: Int) {
        // The key is cut to 40 characters and the integer value is sent unchanged.
        runCatching { crashlytics?.setCustomKey(key.take(40), value) }
            .onFailure { error -> logWarning("Failed to set Crashlytics key $key", error) }
    }

    fun setStringKey(key: String, value: String?) {
        val safeKey = key.take(40)
        // A null value becomes an empty string, which is sanitized and then capped at 120
        // characters.
        val safeValue = Diagnostics.sanitize(value.orEmpty()).take(120)
        runCatching { crashlytics?.setCustomKey(safeKey, safeValue) }
            .onFailure { error -> logWarning("Failed to set Crashlytics key $safeKey", error) }
    }

    fun setBoolKey(key: String, value: Boolean) {
        runCatching { crashlytics?.setCustomKey(key.take(40), value) }
            .onFailure { error -> logWarning("Failed to set Crashlytics key $key", error) }
    }

    @JvmStatic
    fun setOperationStage(stage: String) {
        val safeStage = Diagnostics.sanitize(stage).take(120)
        // The field is stored first, so a later recordError or crash report reads this stage.
        operationStage = safeStage
        setStringKey("operation_stage", safeStage)
        log("operation_stage=$safeStage")
    }

    fun setStartupStage(stage: String) {
        val safeStage = Diagnostics.sanitize(stage).take(120)
        startupStage = safeStage
        setStringKey("startup_stage", safeStage)
        log("startup_stage=$safeStage")
    }

    /**
     * Each probe falls back to false on any exception, so a false key can mean the state is off or
     * that the query failed.
     */
    fun recordDeviceState(context: Context) {
        val appContext = context.applicationContext
        val notificationsEnabled = runCatching {
            NotificationManagerCompat.from(appContext).areNotificationsEnabled()
        }.getOrDefault(false)
        setBoolKey("notifications_enabled", notificationsEnabled)
        val batteryIgnored = runCatching {
            appContext.getSystemService(PowerManager::class.java)
                ?.isIgnoringBatteryOptimizations(appContext.packageName) == true
        }.getOrDefault(false)
        setBoolKey("battery_optimization_ignored", batteryIgnored)
        // VpnService.prepare returns null once the app already holds VPN consent, so null maps to
        // true.
        val vpnPermissionGranted = runCatching { VpnService.prepare(appContext) == null }.getOrDefault(false)
        setBoolKey("vpn_permission_granted", vpnPermissionGranted)
        val notificationManager = appContext.getSystemService(NotificationManager::class.java)
        // True when at least one of the app's notification channels has importance NONE, meaning
        // that channel is turned off.
        val channelBlocked = runCatching {
            notificationManager
                ?.notificationChannels
                ?.any { channel -> channel.importance == NotificationManager.IMPORTANCE_NONE } == true
        }.getOrDefault(false)
        setBoolKey("notification_channel_blocked", channelBlocked)
    }
    /**
     * The JvmName keeps the generated setter from clashing on the JVM with
     * setStartupStage(String), which has the same signature.
     */
    @Volatile
    @set:JvmName("assignStartupStage")
    var startupStage: String = "process.start"

    @Volatile
    @set:JvmName("assignOperationStage")
    var operationStage: String = "process.start"

}
