package app.auth.domain

import app.account.AccountRepository
import app.vpn2.NativeAuthChallengeStatus

/** Reads the state of a Telegram sign-in challenge by its id. */
class GetNativeTelegramAuthStatusUseCase(val repository: AccountRepository) {
    suspend operator fun invoke(challengeId: String): NativeAuthChallengeStatus =
        repository.getChallenge(challengeId)
}
