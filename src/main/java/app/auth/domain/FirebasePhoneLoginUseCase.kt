package app.auth.domain

import app.account.AccountRepository

/**
 * Phone sign-in through Firebase. The login screen's view model takes it but never calls it; it
 * only holds the repository.
 */
class FirebasePhoneLoginUseCase(val repository: AccountRepository)
