package privacy

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The user's stored consent answer (null until answered), kept across runs where MarkVpnApplication reads it at start. */
class PrivacyStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("vpn_privacy", Context.MODE_PRIVATE)
    private val state = MutableStateFlow(
        prefs.getString(KEY, null)?.let { name -> runCatching { ConsentState.valueOf(name) }.getOrNull() },
    )
    val consentState: StateFlow<ConsentState?> = state.asStateFlow()

    fun saveConsent(consent: ConsentState) {
        prefs.edit().putString(KEY, consent.name).apply()
        state.value = consent
    }

    private companion object {
        const val KEY = "diagnostics_consent"
    }
}
