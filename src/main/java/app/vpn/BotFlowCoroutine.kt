/*
 * Runs a bot-based sign-in: it requests a challenge token, publishes a deep link containing it,
 * then polls until the account is linked, a non-retryable error occurs or 150 retryable failures
 * pass. Each stage is published by copying the state in statusFlow, and failures go through
 * applyError. firstSuccess separately races suspend blocks through a channel sized to the block
 * count.
 */
package app.vpn

import android.net.Uri
import app.auth.ui2.SignInViewModel
import app.network.HttpStatusException
import app.work.ErrorMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import java.io.IOException
import remote.v2.TelegramAuthChallenge
import remote.v2.V2TelegramAuthStartRequest
import site.elrivan.marktunnel.R

/**
 * Runs all blocks concurrently and returns the first non-null result,
 * or null when every block has finished without one.
 */
internal suspend fun <T : Any> CoroutineScope.firstSuccess(setters: ArrayList<suspend () -> T?>): T? {
    // Capacity equals the block count (minimum 1), so with 3 blocks every send completes even
    // after the receiver has returned early.
    val channel = Channel<T?>(if (setters.size < 1) 1 else setters.size);
    // Each block sends exactly once, null included, so the loop below can count one message per
    // block.
    val jobs: List<Job> = setters.map { flag -> async { channel.send(flag()) } };
    try {
        val total = setters.size;
        // With blocks yielding null, null, "x" in that order, the third receive returns "x".
        for (i in 0 until total) {
            val flag = channel.receive();
            if (flag != null) {
                return flag;
            }
        }
        return null;
    } finally {
        // Runs on return, exception or cancellation, stopping every block that is still running.
        for (job in jobs) {
            job.cancel()
        }
        channel.close();
    }
}

internal suspend fun SignInViewModel.runBotFlow(): Unit {
    // Clears any earlier error before the new attempt starts.
    statusFlow.update { it.copy(telegramAuthInProgress = true, telegramAuthError = null) }
    val challenge: TelegramAuthChallenge
    try {
        val repository = authRepository
        challenge = repository.api.startTelegramAuth(
            V2TelegramAuthStartRequest(repository.tokenStore.deviceIdSource.deviceId())
        )
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being shown as a sign-in error.
        throw e;
    } catch (e: Throwable) {
        applyError(e);
        return
    }
    val token = challenge.token
    // The token is URL-encoded because it is appended as a query parameter.
    val deeplink = "https://t.me/ExampleAuthBot?start=" + Uri.encode(token)
    statusFlow.update {
        it.copy(
            telegramAuthToken = token,
            telegramAuthDeeplink = deeplink,
            telegramAuthWaiting = true,
            telegramAuthInProgress = false,
            telegramAuthError = null
        )
    }

    // Poll until the bot links the account
    val maxAttempts = 150
    // Counts only retryable failures: with a 2000 ms delay each, 150 of them wait about 300 s plus
    // request time.
    var delayed = 0
    while (delayed < maxAttempts) {
        delay(2000L)
        try {
            authRepository.pollTelegramAuth(token)
        } catch (e: CancellationException) {
            throw e;
        } catch (e: Throwable) {
            // 409 and network errors mean the bot has not confirmed yet
            if ((e is HttpStatusException && e.code == 409) || e is IOException) {
                delayed++
                continue
            }
            // A non-retryable failure clears the link state before the error is reported.
            statusFlow.update {
                it.copy(
                    telegramAuthToken = null,
                    telegramAuthDeeplink = null,
                    telegramAuthWaiting = false,
                    telegramAuthInProgress = false
                )
            }
            applyError(e);
            return
        }
        // Reaching here means the poll returned without throwing, i.e. the link is confirmed.
        statusFlow.update {
            it.copy(
                isSigningIn = true,
                telegramAuthToken = null,
                telegramAuthDeeplink = null,
                telegramAuthWaiting = false,
                telegramAuthInProgress = true
            )
        }
        try {
            val tokens = authSession.gate.execute { authSession.fetchTokenPair() }
            onTelegramSignedIn(tokens)
        } catch (e: CancellationException) {
            throw e;
        } catch (e: Throwable) {
            applyError(e);
        }
        // Polling ends after the token fetch, whether it succeeded or failed.
        return
    }
    // Reached only when all 150 attempts failed with retryable errors.
    statusFlow.update {
        it.copy(
            telegramAuthToken = null,
            telegramAuthDeeplink = null,
            telegramAuthWaiting = false,
            telegramAuthInProgress = false,
            telegramAuthError = ErrorMessage(R.string.v3_error_telegram_timeout)
        )
    }
}
