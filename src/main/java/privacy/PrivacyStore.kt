package privacy

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The user's diagnostics consent answer, kept by name in prefs `vpn_privacy` under
 * `diagnostics_consent` (where MarkVpnApplication reads it at start). A missing or unknown name
 * reads as null: not answered yet.
 */
class PrivacyStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val state = MutableStateFlow(
        prefs.getString(KEY_CONSENT, null)?.let { stored -> ConsentState.entries.firstOrNull { it.name == stored } },
    )
    val consentState: StateFlow<ConsentState?> = state.asStateFlow()

    fun saveConsent(consent: ConsentState) {
        prefs.edit().putString(KEY_CONSENT, consent.name).apply()
        state.value = consent
    }

    /** The consent toggle's name for [saveConsent]. */
    fun save(consent: ConsentState) = saveConsent(consent)

    companion object {
        const val PREFS_NAME = "vpn_privacy"
        const val KEY_CONSENT = "diagnostics_consent"
    }
}
