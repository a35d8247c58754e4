package app.auth

import app.account.AccountRepository

/** Signs out: tells the backend (best effort), then clears the stored session and synced profiles. */
class LogoutUseCase(val repository: AccountRepository) {
    suspend operator fun invoke() = repository.logout()
}
