package app.navigation2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import app.auth.domain.ExchangeNativeTelegramAuthUseCase
import app.auth.domain.FirebasePhoneLoginUseCase
import app.auth.domain.GetNativeTelegramAuthStatusUseCase
import app.auth.domain.PasswordLoginUseCase
import app.auth.domain.StartNativeTelegramAuthUseCase
import app.auth.domain.StartPhoneCallUseCase
import app.auth.domain.VerifyPhoneCallUseCase
import app.auth.ui.LoginViewModel
import android.os.SystemClock
import app.auth.ui2.SignInViewModel
import app.di.AppContainer
import app.di.AsyncStepLambda
import app.di.TunnelStateCollector
import app.storage.OtpCooldownStore
import app.work.SuspendTask
import exception.ActiveProfile
import app.tunnel.ui2.AddProfileViewModel

/**
 * Builds the view model a route asks for from the container; [kind] names the screen (1: home and
 * locations, 8: login).
 */
class ScreenViewModelFactory(val container: AppContainer, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        // The add-profile dialog and screen.
        0, 10 -> AddProfileViewModel(container.profileRepository, container.tunnelImporter.value)
        8 -> {
            val repository = container.accountRepository
            LoginViewModel(
                PasswordLoginUseCase(repository),
                FirebasePhoneLoginUseCase(repository),
                StartPhoneCallUseCase(repository),
                VerifyPhoneCallUseCase(repository),
                StartNativeTelegramAuthUseCase(repository),
                GetNativeTelegramAuthStatusUseCase(repository),
                ExchangeNativeTelegramAuthUseCase(repository),
                container.tokenStore,
                container.accountAccessSyncCoordinator,
            )
        }
        1 -> {
            val intents = container.connectionIntentStore
            val cooldown = container.otpCooldownStore
            lateinit var viewModel: SignInViewModel
            // The connect step: the permission, then the chosen managed location; afterwards the
            // account is read again, which ends the view model's operation.
            val connectStep = AsyncStepLambda(2, SuspendTask {
                container.managedConnectStep.run { viewModel.showVpnPermissionError() }
                    .also { viewModel.refreshSession() }
            })
            // The account is read again whenever the profiles, the signed-in user or the v2 session's
            // signed-in state change (a sign-in, a sign-out) while a session is stored, and once more
            // after it went, so the view model learns of the sign-out; with no session ever stored
            // there is nothing to read.
            var sessionSeen = false
            val sessionSignal = merge(
                container.profileRepository.observeProfiles(),
                container.database.vpnDao.observeUser(),
                container.authSession.authStateFlow,
            ).filter {
                val session = !container.tokenStore.getAccessToken().isNullOrBlank() || container.authSession.hasCredentials()
                (session || sessionSeen).also { sessionSeen = session }
            }
            viewModel = SignInViewModel(
                container.authSession,
                container.apiGateway,
                container.routeConnector,
                container.tunnelConnectionSupervisor,
                connectStep,
                // A missing choice is AUTO.
                intents.getManagedLocation() ?: ActiveProfile.AUTO,
                // The choice is kept by name, where the next start and the connect step read it.
                { location -> intents.prefs.edit().putString("managed_location", location.name).apply() },
                sessionSignal,
                StartupCheck(container, 0),
                TunnelStateCollector(1, container),
                remainingCooldownSeconds(cooldown),
                { seconds -> saveCooldown(cooldown, seconds) },
            )
            // The connection toggle's profile, shown beside the managed locations.
            viewModel.viewModelScope.launch {
                container.profileRepository.observeActiveProfile().collect { viewModel.showLocalProfile(it) }
            }
            viewModel.viewModelScope.launch { connectAtLaunch(container, viewModel) }
            viewModel
        }
        // The start view model (NavigationKt's obtainStartViewModel): the billing MainViewModel.
        14 -> container.newBillingViewModel()
        else -> throw IllegalArgumentException("No view model for screen kind $kind")
    } as T
}

/**
 * Whole seconds left of the stored code cooldown, rounded up and capped at one day. The boot-time
 * deadline holds only within the boot it was saved in; otherwise the wall-clock one is read.
 */
private fun remainingCooldownSeconds(store: OtpCooldownStore): Int {
    val prefs = store.prefs
    val sameBoot = store.bootCount >= 0 && store.bootCount == prefs.getInt("boot", -2)
    val deadline = prefs.getLong(if (sameBoot) "elapsed_deadline" else "wall_deadline", 0L)
    val now = if (sameBoot) SystemClock.elapsedRealtime() else System.currentTimeMillis()
    return (((deadline - now).coerceIn(0L, 86_400_000L) + 999) / 1000).toInt()
}

/** Stores a cooldown of [seconds] (clamped to 0..86400) as both deadlines, with this boot's count. */
private fun saveCooldown(store: OtpCooldownStore, seconds: Int) {
    val offset = seconds.coerceIn(0, 86400).toLong() * 1000
    store.prefs.edit()
        .putInt("boot", store.bootCount)
        .putLong("elapsed_deadline", SystemClock.elapsedRealtime() + offset)
        .putLong("wall_deadline", System.currentTimeMillis() + offset)
        .apply()
}
