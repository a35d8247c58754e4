package app.navigation2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.domain.ExchangeNativeTelegramAuthUseCase
import app.auth.domain.FirebasePhoneLoginUseCase
import app.auth.domain.GetNativeTelegramAuthStatusUseCase
import app.auth.domain.PasswordLoginUseCase
import app.auth.domain.StartNativeTelegramAuthUseCase
import app.auth.domain.StartPhoneCallUseCase
import app.auth.domain.VerifyPhoneCallUseCase
import app.auth.ui.LoginViewModel
import app.di.AppContainer

/**
 * Builds the view model a route asks for from the container; [kind] names the screen (8: login).
 */
class ScreenViewModelFactory(val container: AppContainer, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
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
        else -> throw IllegalArgumentException("No view model for screen kind $kind")
    } as T
}
