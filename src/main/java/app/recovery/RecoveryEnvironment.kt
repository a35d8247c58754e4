package app.recovery

import android.content.Context
import app.account.SessionManager
import app.mapping.ProfileRepository
import app.settings3.SettingsRepository
import app.storage.SecureTokenStore

/** What the local-state recovery resets: the secure store, the settings, the session cache and the synced profiles. */
class RecoveryEnvironment(
    val context: Context,
    val settings: SecureTokenStore,
    val settingsRepository: SettingsRepository,
    val sessionManager: SessionManager,
    val profileRepository: ProfileRepository,
)
