/*
 * Loads either the billing plan or the guest profile, chosen by kind, and writes the result into
 * the view model's state. Kind 0 marks the purchase as loading and runs a fetch through the
 * repository's request runner. It then hands the result to ConnectionCallback, or the failure to
 * PromoErrorMapper with kind 2, through updateState. Any other kind updates guestState directly
 * from loadGuestProfile.
 */
package app.billing

import app.account.FetchCoroutine
import app.tunnel.ConnectionCallback
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadAccessData(kind: Int, scope: CoroutineScope, viewModel: MainViewModel) {
    if (kind == 0) {
        val uiState = viewModel.uiState
        uiState.value = uiState.value.copy(purchase = NativePurchaseState(isLoading = true))
        val accessState = kotlin.runCatching {
            val repository = viewModel.vpnRepository
            repository.requestRunner.execute(FetchCoroutine(repository, null, 1))
        }
        accessState.onSuccess {
            viewModel.updateState(ConnectionCallback(it, 5))
        }
        val error = accessState.exceptionOrNull()
        if (error != null) {
            viewModel.updateState(
                PromoErrorMapper(viewModel, error, 2)
            )
        }
        return
    }
    val guestState = viewModel.guestState
    // The spinner shows only when no profile is held yet, so a reload keeps the old profile
    // visible; the previous error is cleared.
    guestState.value = guestState.value.copy(isLoading = guestState.value.profile == null, error = null)
    val profileResult = kotlin.runCatching { viewModel.vpnRepository.loadGuestProfile() }
    profileResult.onSuccess {
        guestState.value = guestState.value.copy(profile = it, isLoading = false, error = null)
    }
    val error = profileResult.exceptionOrNull()
    if (error != null) {
        guestState.value = guestState.value.copy(
            isLoading = false,
            error = viewModel.describeError(
                "Не удалось загрузить тестовый профиль.",
                error
            )
        )
    }
}
