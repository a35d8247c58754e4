/*
 * Assembles a single settings screen state for the UI and runs the background work that feeds it.
 * Private MutableStateFlows for the rule texts, drafts, update check, rule-set load, loading flag
 * and user are merged through nested combine calls with the repositories' user and settings flows,
 * and the result is held in uiState via stateIn. At construction it also starts collectors that
 * seed the text fields and rule-set selection from settings, and loads the rule-set manifest on
 * the IO dispatcher. checkForUpdates writes only updateState, which then reaches uiState through
 * the same combine chain.
 */
package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.ClientHolder
import app.settings3.AppContextHolder
import app.settings3.SettingsRepository
import app.vpn.FlowTransformer
import g5.ConsentScreens
import hf.ErrorMessage
import ie.ChangePasswordUseCase
import ie.CheckAppUpdateUseCase
import ie.GetPublicIpProbesUseCase
import ie.LogoutUseCase
import ie.ObserveUserUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.LanguageController
import site.elrivan.marktunnel.R
import kotlinx.coroutines.flow.SharingStarted

class MainViewModel(
    observeUserUseCase: ObserveUserUseCase,
    private val settingsRepository: SettingsRepository,
    internal val installedAppsRepository: AppContextHolder,
    private val ruleSetRepository: ClientHolder,
    private val checkAppUpdateUseCase: CheckAppUpdateUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    getPublicIpProbesUseCase: GetPublicIpProbesUseCase,
    languageManager: LanguageController,
    private val logoutUseCase: LogoutUseCase,
) : ViewModel() {

    /**
     * These are internal so StatusTextCollector can write them, and an empty string marks a field
     * as not yet filled, so the next settings emission will seed it.
     */
    internal val domainsText = MutableStateFlow("")
    internal val ipsText = MutableStateFlow("")
    internal val appsText = MutableStateFlow("")
    private val draftDomainsText = MutableStateFlow("")
    private val draftIpsText = MutableStateFlow("")
    internal val selectedRuleSets = MutableStateFlow(emptySet<String>())
    private val updateState = MutableStateFlow(UpdateUiState())
    private val rulesetState = MutableStateFlow(RuleSetUiState())
    private val loadingState = MutableStateFlow(ProfileRoute(false))
    private val userState = MutableStateFlow<PublicUser?>(null)
    val uiState: StateFlow<SettingsUiState>

    init {
        // These two flows are local to init and only passed into combine, so nothing else writes
        // them and they stay at their initial values.
        val draftAppsText = MutableStateFlow("")
        val appSelection = MutableStateFlow(AppSelection())
        // The live and draft texts are combined in two groups of three and then merged, so a
        // change in any of the six flows produces a new rulesTexts value.
        val rulesTexts = combine(
            combine(domainsText, ipsText, appsText, SettingsSession(4, null, 2)),
            combine(draftAppsText, draftDomainsText, draftIpsText, SettingsSession(4, null, 1)),
            UiStateBuilder(3, null, 2),
        )
        val screenState = combine(
            updateState,
            rulesetState,
            appSelection,
            loadingState,
            userState,
            RouteResolverCoroutine(2, null),
        )
        val settingsState = combine(
            observeUserUseCase.repository.observeUser(),
            settingsRepository.settingsFlow,
            selectedRuleSets,
            rulesTexts,
            SettingsStateCombiner(this, null),
        )
        // The state starts as a default SettingsUiState, and combine only emits once every
        // upstream flow has produced a value, so until then collectors see that default.
        uiState = combine(settingsState, screenState, UiStateBuilder(3, null, 3))
            .stateIn(viewModelScope, SharingStarted.started(2), initialValue = SettingsUiState())

        // Every settings emission goes through mode 0, which fills only the text fields that are
        // still blank.
        viewModelScope.launch {
            settingsRepository.settingsFlow.collect(StatusTextCollector(0, this@MainViewModel))
        }

        viewModelScope.launch {
            // Mode 1 casts each transformed value to a pair of string sets, and
            // distinctUntilChanged skips resolving the selection again when the pair equals the
            // previous one.
            FlowTransformer(settingsRepository.settingsFlow, 2).distinctUntilChanged()
                .collect(StatusTextCollector(1, this@MainViewModel))
        }

        viewModelScope.launch {
            // The loading flag is raised while the existing rule sets are kept, so a screen that
            // already shows them is not blanked during the reload.
            val current = rulesetState.value
            rulesetState.value = RuleSetUiState(
                isLoading = true,
                ruleSets = current.ruleSets,
            )
            // A null manifest still counts as success but attaches the unavailable message, while
            // a thrown error resets ruleSets to the default and wraps the error in the load-failed
            // message.
            runCatching { withContext(Dispatchers.IO) { ruleSetRepository.loadRuleSet() } }
                .onSuccess { manifest ->
                    rulesetState.value = RuleSetUiState(
                        isLoading = false,
                        ruleSets = manifest,
                        message = if (manifest == null) ErrorMessage(R.string.settings_ruleset_unavailable) else null,
                    )
                }
                .onFailure { error ->
                    rulesetState.value = RuleSetUiState(
                        isLoading = false,
                        message = ConsentScreens.errorMessage(R.string.settings_ruleset_load_failed, error),
                    )
                }
        }
    }

    /**
     * While the check runs, the last result stays and only the message is cleared. When the fetch
     * ends the whole state is replaced, and a failure drops latest and sets hasUpdate to false.
     */
    fun checkForUpdates() {
        viewModelScope.launch {
            val current = updateState.value
            updateState.value = current.copy(isChecking = true, message = null)
            runCatching { checkAppUpdateUseCase.repository.fetchLatest() }
                .onSuccess { info ->
                    val compatible = info.versionCode > 118
                    updateState.value = UpdateUiState(
                        isChecking = false,
                        hasUpdate = compatible,
                        latest = info,
                        message = ErrorMessage(
                            when {
                                compatible -> R.string.update_available
                                else -> R.string.update_current
                            },
                        ),
                    )
                }
                .onFailure { error ->
                    updateState.value = UpdateUiState(
                        isChecking = false,
                        hasUpdate = false,
                        message = ConsentScreens.errorMessage(R.string.update_check_failed, error),
                    )
                }
        }
    }
}
