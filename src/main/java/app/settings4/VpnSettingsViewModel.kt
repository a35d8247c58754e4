package app.settings4

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recovery.LocalStateRecovery
import app.recovery.RecoveryEnvironment
import app.settings3.SettingsRepository
import app.settings3.appSettingsDataStore
import app.theme.ThemeManager
import app.vpn2.AppSettings
import app.vpn2.AppSplitMode
import app.vpn2.AppThemeMode
import app.vpn2.DnsMode
import app.vpn2.DomainSplitMode
import app.vpn2.ExternalPolicy
import app.vpn2.RoutingRules
import app.vpn2.normalizeDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import locale.AppLanguage
import locale.LanguageController
import site.elrivan.marktunnel.R

/**
 * The tunnel settings (connection options, advanced flags, engine, language) and the local-state
 * reset. Every setter writes one key of the settings store in the view model's scope; the next
 * tunnel start reads the stored settings.
 */
class VpnSettingsViewModel(
    val settingsRepository: SettingsRepository,
    val languageController: LanguageController,
    private val recoveryEnvironment: RecoveryEnvironment,
) : ViewModel() {

    /** AppSettings() until the store first emits. */
    val settings: StateFlow<AppSettings> =
        settingsRepository.settingsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, AppSettings())

    private val recovery = MutableStateFlow(TunnelSettingsRecoveryState())
    internal val recoveryState: StateFlow<TunnelSettingsRecoveryState> = recovery.asStateFlow()

    /** The write runs off the main thread; the settings flow brings the new value back. */
    private fun edit(block: (MutablePreferences) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            settingsRepository.appContext.appSettingsDataStore.edit { block(it) }
        }
    }

    fun setAutoReconnect(enabled: Boolean) = edit { it[SettingsRepository.AUTO_RECONNECT] = enabled }

    fun setAutoConnectOnLaunch(enabled: Boolean) = edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = enabled }

    fun setIpv6(enabled: Boolean) = edit { it[SettingsRepository.IPV6_ENABLED] = enabled }

    /** LAN access and bypass LAN are one flag: local-network traffic goes around the tunnel. */
    fun setBypassLan(enabled: Boolean) = edit { it[SettingsRepository.ALLOW_LAN_ACCESS] = enabled }

    fun setLanAccess(enabled: Boolean) = setBypassLan(enabled)

    fun setAlwaysOnCompat(enabled: Boolean) = edit { it[SettingsRepository.ALWAYS_ON_VPN_COMPAT] = enabled }

    fun setStrictRoute(enabled: Boolean) = edit { it[SettingsRepository.STRICT_ROUTE] = enabled }

    fun setHijackDns(enabled: Boolean) = edit { it[SettingsRepository.HIJACK_DNS] = enabled }

    fun setTrafficSniffing(enabled: Boolean) = edit { it[SettingsRepository.ENABLE_TRAFFIC_SNIFFING] = enabled }

    fun setDnsMode(mode: DnsMode) = edit { it[SettingsRepository.DNS_MODE] = mode.name }

    fun setEngineMode(mode: ExternalPolicy) = edit { it[SettingsRepository.ENGINE_MODE] = mode.name }

    /** The domain filter: which way the listed domains go, and the list (normalized, blanks dropped). */
    fun setDomainFilter(mode: DomainSplitMode, domains: Collection<String>) = edit {
        val previous = it[SettingsRepository.DOMAIN_SPLIT_DOMAINS].orEmpty()
        it[SettingsRepository.DOMAIN_SPLIT_MODE] = mode.name
        it[SettingsRepository.DOMAIN_SPLIT_DOMAINS] =
            domains.map { domain -> normalizeDomain(domain) }.filterNot { domain -> domain.isBlank() }.toSet()
        // The tunnel routes by the overrides: the list joins the one buildOverrides names for the mode, the previous list leaves both.
        val filter = RoutingRules.buildOverrides(AppSplitMode.EXCLUDE_LIST, emptySet(), mode, it[SettingsRepository.DOMAIN_SPLIT_DOMAINS]!!)
        it[SettingsRepository.ROUTING_DIRECT_DOMAINS] = it[SettingsRepository.ROUTING_DIRECT_DOMAINS].orEmpty() - previous + filter.directDomains
        it[SettingsRepository.ROUTING_VPN_DOMAINS] = it[SettingsRepository.ROUTING_VPN_DOMAINS].orEmpty() - previous + filter.vpnDomains
    }

    /** The app theme (system, dark or light), chosen on the More tab: stored and applied at once. */
    fun setThemeMode(mode: AppThemeMode) {
        edit { it[SettingsRepository.THEME_MODE] = mode.name }
        ThemeManager.applyThemeMode(mode)
    }

    /** Stores the language and applies it as the app locale. */
    fun setLanguage(language: AppLanguage) {
        viewModelScope.launch { languageController.updateLanguage(language) }
    }

    /** Asks for confirmation first; ignored while a reset runs. */
    fun requestLocalStateReset() {
        if (recovery.value.isResetting) return
        recovery.value = recovery.value.copy(showResetConfirmation = true, messageRes = null)
    }

    fun dismissLocalStateReset() {
        recovery.value = recovery.value.copy(showResetConfirmation = false)
    }

    /** Clears secure storage, settings, session, synced profiles and rule-set caches. */
    fun confirmLocalStateReset() {
        if (recovery.value.isResetting) return
        recovery.value = TunnelSettingsRecoveryState(isResetting = true)
        viewModelScope.launch {
            val result = LocalStateRecovery.recover(recoveryEnvironment)
            recovery.value = if (result.cleared) {
                TunnelSettingsRecoveryState(messageRes = R.string.tunnel_settings_reset_success)
            } else {
                TunnelSettingsRecoveryState(messageRes = R.string.tunnel_settings_reset_warning, isWarning = true)
            }
        }
    }
}
