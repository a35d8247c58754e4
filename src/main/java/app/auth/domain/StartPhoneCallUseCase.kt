package app.auth.domain

import app.account.AccountRepository
import app.vpn2.PhoneCallChallenge

/** Asks the backend for a phone-call challenge: the number the user has to call. */
class StartPhoneCallUseCase(val repository: AccountRepository) {
    suspend operator fun invoke(phone: String): PhoneCallChallenge =
        repository.startPhoneCallAuthorization(phone)
}
