/*
 * Sets up process-wide crash reporting and the dependency container when the app process starts. A
 * block guarded by CrashDiagnostics.enabled reads the stored diagnostics consent, initializes
 * Firebase, turns on Crashlytics collection only for ENABLED consent, and seeds custom keys with
 * device and build data plus placeholder runtime values. After that, Diagnostics is installed,
 * AppContainer is built and initialized for MainActivity to read, and the app subscribes to a
 * messaging topic when Firebase is available. Startup and operation stage markers surround the
 * work.
 */
package site.elrivan.mobilevpn

import android.app.Application
import android.os.Build
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import app.di.AppContainer

class MarkVpnApplication : Application() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var container: AppContainer

    override fun onCreate() {
        super.onCreate()
        app.crashreport.CrashDiagnostics.setStartupStage("App.start")
        app.crashreport.CrashDiagnostics.setOperationStage("App.start")
        // The flag is set before the work starts, so the block runs at most once while the flag
        // stays true.
        if (!app.crashreport.CrashDiagnostics.enabled) {
            app.crashreport.CrashDiagnostics.enabled = true
            val appContext = applicationContext
            // A missing key, or a stored string that matches no entry name exactly
            // (case-sensitive), gives null. Null consent leaves collection disabled, because only
            // ENABLED turns it on.
            val consent =
                appContext.applicationContext
                    .getSharedPreferences("vpn_privacy", MODE_PRIVATE)
                    .getString("diagnostics_consent", null)
                    ?.let { storedConsent ->
                        wd.ConsentState.entries.firstOrNull { it.name == storedConsent }
                    }
            runCatching {
                    // initializeApp returns null when no default Firebase options can be found;
                    // that case and any thrown exception both leave crashlytics null.
                    if (FirebaseApp.initializeApp(appContext) != null) {
                        FirebaseCrashlytics.getInstance().apply {
                            setCrashlyticsCollectionEnabled(
                                consent == wd.ConsentState.ENABLED
                            )
                        }
                    } else {
                        null
                    }
                }
                .onFailure { error ->
                    app.crashreport.CrashDiagnostics.logWarning(
                        "Firebase Crashlytics is unavailable for this build.",
                        error,
                    )
                }
                .getOrNull()
                .also { app.crashreport.CrashDiagnostics.crashlytics = it }
            // Build fields are Java platform types, so orEmpty turns a null value into an empty
            // key value.
            app.crashreport.CrashDiagnostics.setStringKey("manufacturer", Build.MANUFACTURER.orEmpty())
            app.crashreport.CrashDiagnostics.setStringKey("brand", Build.BRAND.orEmpty())
            app.crashreport.CrashDiagnostics.setStringKey("model", Build.MODEL.orEmpty())
            app.crashreport.CrashDiagnostics.setStringKey("device", Build.DEVICE.orEmpty())
            app.crashreport.CrashDiagnostics.setIntKey("android_sdk", Build.VERSION.SDK_INT)
            app.crashreport.CrashDiagnostics.setStringKey("android_release", Build.VERSION.RELEASE.orEmpty())
            app.crashreport.CrashDiagnostics.setStringKey("app_version_name", BuildConfig.VERSION_NAME)
            app.crashreport.CrashDiagnostics.setIntKey("app_version_code", BuildConfig.VERSION_CODE)
            app.crashreport.CrashDiagnostics.setStringKey("build_type", BuildConfig.BUILD_TYPE)
            // Copies the stage markers set at the top of onCreate, which is "App.start" at this
            // point.
            app.crashreport.CrashDiagnostics.setStringKey("startup_stage", app.crashreport.CrashDiagnostics.startupStage)
            app.crashreport.CrashDiagnostics.setStringKey(
                "operation_stage",
                app.crashreport.CrashDiagnostics.operationStage,
            )
            // Placeholder runtime values that stay in place until other code records the real
            // state.
            app.crashreport.CrashDiagnostics.setStringKey("vpn_mode", "unknown")
            app.crashreport.CrashDiagnostics.setStringKey("routing_mode", "unknown")
            app.crashreport.CrashDiagnostics.setBoolKey("runtime_loaded", false)
            app.crashreport.CrashDiagnostics.setBoolKey("vpn_connected", false)
            app.crashreport.CrashDiagnostics.setStringKey("active_profile_type", "unknown")
            app.crashreport.CrashDiagnostics.setBoolKey("foreground_service_active", false)
            app.crashreport.CrashDiagnostics.setStringKey("runtime_state", "unknown")
            app.crashreport.CrashDiagnostics.setBoolKey("tun_interface_up", false)
            app.crashreport.CrashDiagnostics.setBoolKey("secure_storage_recovered", false)
            app.crashreport.CrashDiagnostics.setBoolKey("datastore_recovered", false)
            app.crashreport.CrashDiagnostics.setBoolKey("room_recovered", false)
            app.crashreport.CrashDiagnostics.setBoolKey("is_xiaomi_family", rd.DeviceVendor.isXiaomiFamily)
            runCatching {
                    app.crashreport.CrashDiagnostics.crashlytics?.setUserId(
                        app.crashreport.CrashDiagnostics.installId(appContext)
                    )
                }
                .onFailure { error ->
                    app.crashreport.CrashDiagnostics.logWarning(
                        "Failed to set anonymous Crashlytics install id.",
                        error,
                    )
                }
            // Reuses appContext, the same device-state call that MainActivity makes with itself.
            app.crashreport.CrashDiagnostics.recordDeviceState(appContext)
            app.crashreport.CrashDiagnostics.setStartupStage("CrashDiagnostics.install")
        }
        // Runs whether or not the guarded block above was skipped.
        app.crashreport.Diagnostics.install(this)
        container = AppContainer(this)
        // Container construction and initialize must both finish before any activity reads
        // container.
        container.initialize()
        // getApps is non-empty only if Firebase was initialized, so FirebaseMessaging.getInstance
        // is never called without a default app, where it would throw.
        if (FirebaseApp.getApps(this).isNotEmpty()) {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("all")
                .addOnFailureListener {}
        }
        app.crashreport.CrashDiagnostics.setStartupStage("App.created")
        app.crashreport.CrashDiagnostics.setOperationStage("App.created")
    }
}
