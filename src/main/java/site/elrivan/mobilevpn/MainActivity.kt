/*
 * Hosts the app's Compose UI and links it to system prompts: the VPN permission and request
 * results, the notification permission, the app settings page and launcher shortcut intents.
 * onCreate and onNewIntent read the launching intent for the shortcut toggle action and the
 * purchase extra, and consume each so it fires only once. Two mutableStateOf flags carry the
 * purchase and notification prompts into MainNavHost, which clears them through its callbacks. The
 * notification prompt counts as pending once per app version code while notifications are off, and
 * onResume recomputes it.
 */
package site.elrivan.mobilevpn

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.di.AppContainer
import app.crashreport.CrashDiagnostics

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * One preferences file holds both keys: the version code that was last prompted and
         * whether the system permission dialog has been requested.
         */
        private const val PERMISSIONS_PREFS = "notification_permission"
        private const val KEY_LAST_PROMPT_VERSION = "last_prompt_version"
        private const val KEY_PERMISSION_REQUESTED = "permission_requested"
        private const val OPEN_PURCHASE_EXTRA = "site.elrivan.mobilevpn.OPEN_PURCHASE"
        private const val ACTION_SHORTCUT_TOGGLE = "site.elrivan.marktunnel.action.SHORTCUT_TOGGLE"
    }

    /**
     * Lazy because MarkVpnApplication assigns its container in Application.onCreate, which runs
     * before any activity is created.
     */
    private val container: AppContainer by lazy { (application as MarkVpnApplication).container }
    /**
     * Compose state, so each write recomposes MainNavHost with the new showNotificationPrompt
     * value.
     */
    private val notificationPromptState = mutableStateOf(false)
    private val purchasePromptState = mutableStateOf(false)
    /**
     * The Activity Result API requires launchers to be registered before the activity starts,
     * which is why all three are fields and not created on demand.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleMainActivityVpnPermissionResult(container, it)
        }
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Runs whether the permission was granted or denied, so the prompt stays hidden until
            // the version code rises again.
            saveNotificationPromptState(requestedPermission = true)
            notificationPromptState.value = false
        }
    private val vpnRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleMainActivityResumedVpnRequest(container, it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stage markers surround onCreate: start, setContent and end.
        CrashDiagnostics.setStartupStage("MainActivity.onCreate.start")
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the composables have to handle the insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        CrashDiagnostics.recordDeviceState(this)
        lifecycleScope.launch {
            onMainActivityEntered(container)
        }
        // Handled before the UI is built, so a shortcut toggle starts even if composition fails.
        handleShortcutIntent(intent)
        val launchIntent = intent
        if (launchIntent != null && launchIntent.getBooleanExtra(OPEN_PURCHASE_EXTRA, false)) {
            purchasePromptState.value = true
            // Removing the extra consumes it from this Intent object, so a second read does not
            // raise the purchase prompt again.
            launchIntent.removeExtra(OPEN_PURCHASE_EXTRA)
        }
        if (!hasNotificationPermission()) {
            // Only evaluated while notifications are off; otherwise the flag keeps its initial
            // false.
            notificationPromptState.value = isNotificationPromptPending()
        }

        CrashDiagnostics.setStartupStage("MainActivity.setContent")
        setContent {
            MarkVpnTheme {
                HandleMainActivityResume(container)
                MainNavHost(
                    container = container,
                    launchVpnPermission = vpnPermissionLauncher::launch,
                    launchVpnRequest = vpnRequestLauncher::launch,
                    showNotificationPrompt = notificationPromptState.value,
                    onRequestNotificationPermission = {
                        notificationPromptState.value = false
                        if (shouldRequestNotificationPermission()) {
                            // The dialog is hidden first and then launched only when the system
                            // would still show it; otherwise the user goes to openAppSettings.
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            openAppSettings()
                        }
                    },
                    onNavigateToSettings = {
                        openAppSettings()
                    },
                    showPurchasePrompt = purchasePromptState.value,
                    onPurchasePromptHandled = {
                        purchasePromptState.value = false
                    },
                )
            }
        }
        CrashDiagnostics.setStartupStage("MainActivity.onCreate.end")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // After this, getIntent returns the newer intent, which later reads of intent depend on.
        setIntent(intent)
        handleShortcutIntent(intent)
        if (intent.getBooleanExtra(OPEN_PURCHASE_EXTRA, false)) {
            purchasePromptState.value = true
            intent.removeExtra(OPEN_PURCHASE_EXTRA)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume because the user may change notification settings in the
        // system settings while away from the app.
        if (hasNotificationPermission()) {
            notificationPromptState.value = false
        } else if (!hasNotificationPermission()) {
            notificationPromptState.value = isNotificationPromptPending()
        }
    }

    // True until the prompt has been recorded for the current build.
    private fun isNotificationPromptPending(): Boolean =
        getSharedPreferences(PERMISSIONS_PREFS, MODE_PRIVATE)
            .getInt(KEY_LAST_PROMPT_VERSION, 0) < BuildConfig.VERSION_CODE

    private fun shouldRequestNotificationPermission(): Boolean {
        // Before API 33 no runtime permission exists, so the caller falls back to the settings
        // page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false
        if (
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        ) return false
        val prefs = getSharedPreferences(PERMISSIONS_PREFS, MODE_PRIVATE)
        val requestedPermission = prefs.getBoolean(KEY_PERMISSION_REQUESTED, false)
        // Example: on the first request the flag is false, so the result is true. After one denial
        // the rationale is true, so the dialog is asked again. After a second denial the rationale
        // is false, so the settings page is used.
        return !requestedPermission ||
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun saveNotificationPromptState(requestedPermission: Boolean) {
        getSharedPreferences(PERMISSIONS_PREFS, MODE_PRIVATE)
            .edit()
            .putInt(KEY_LAST_PROMPT_VERSION, BuildConfig.VERSION_CODE)
            .apply {
                if (requestedPermission) {
                    putBoolean(KEY_PERMISSION_REQUESTED, true)
                }
            }
            .apply()
    }

    private fun handleShortcutIntent(intent: Intent?) {
        // A null intent yields a null action, which also returns here.
        if (intent?.action != ACTION_SHORTCUT_TOGGLE) return
        // Replaces the activity's intent with a copy that has no action, so later reads of
        // getIntent do not toggle again.
        setIntent(Intent(intent).apply { action = null })
        lifecycleScope.launch {
            handleMainActivityShortcutToggleIntent(container)
        }
    }

    private fun hasNotificationPermission(): Boolean {
        val appNotificationsEnabled =
            androidx.core.app.NotificationManagerCompat
                .from(this)
                .areNotificationsEnabled()
        val runtimeNotificationsEnabled =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED
        // Both the app-level notification switch and, on API 33 and later, the runtime permission
        // must allow notifications.
        return appNotificationsEnabled && runtimeNotificationsEnabled
    }
}
