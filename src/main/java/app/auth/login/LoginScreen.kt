/*
 * Tracks sign-in across three independent ways and hands off to the host once a session exists.
 * The signedIn extension merges the password result flag with the two status messages that the
 * phone and Telegram flows set on success, so the screen watches one Boolean. LoginScreen reads
 * the view model's state flow, keeps the typed fields in saveable state, and starts Telegram and
 * phone polling as coroutines in its own scope. It stores each coroutine on the view model, so a
 * restart of either way cancels the running one first.
 */
package app.auth.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel
import app.auth.ui.pollPhoneStatus
import app.ui.text.ErrorMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R

/** True once one of the sign-in ways has finished and stored a session. */
val LoginUiState.signedIn: Boolean
    get() = isLoggedIn ||
        phoneStatusMessage == ErrorMessage(R.string.auth_status_signed_in) ||
        statusMessage == ErrorMessage(R.string.auth_status_telegram_signed_in)

/**
 * The login route: password sign-in, sign-in by phone call (polled while the backend answers 425)
 * and Telegram sign-in through the bot. [onSignedIn] runs once a session is stored; with
 * [autoTelegram] the Telegram sign-in starts as soon as the screen opens. [openUrl] opens a link.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    autoTelegram: Boolean,
    onSignedIn: () -> Unit,
    openUrl: (String, Boolean) -> Unit,
    onFailure: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    var login by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    // Kept with remember, not rememberSaveable, so a recreated screen starts with it false and may
    // report sign-in again if the state still reads signed in.
    var signedInHandled by remember { mutableStateOf(false) }

    // Links (the Telegram bot, the number to call) go to the host, which opens them in the
    // in-app browser or in another app.
    fun openLink(url: String?) {
        // A null or blank link is dropped without reaching the host.
        if (url.isNullOrBlank()) return
        openUrl(url, false)
    }

    fun startTelegram() {
        // Cancelling first means two Telegram pollers never run together; the job lives in the
        // composition's scope, so leaving the screen also ends it.
        viewModel.telegramAuthJob?.cancel()
        viewModel.telegramAuthJob = scope.launch {
            // A null challenge ends the attempt before any link is opened or any polling starts.
            val challenge = viewModel.startTelegramAuth() ?: return@launch
            // The app link is preferred; a blank one falls back to the web link.
            openLink(challenge.telegramDeepLink.ifBlank { challenge.telegramWebLink })
            // The wait comes before each check and is at least one second: a pollIntervalMs of 400
            // waits 1000 ms, 3000 waits 3000 ms. Polling stops only when startNativeTelegramAuth
            // returns true or the job is cancelled.
            do {
                delay(maxOf(challenge.pollIntervalMs.toLong(), 1000L))
            } while (!viewModel.startNativeTelegramAuth(challenge.challengeId))
        }
    }

    // Keyed on the flag, so the Telegram start repeats only when autoTelegram changes to true;
    // false does nothing.
    LaunchedEffect(autoTelegram) {
        if (autoTelegram) startTelegram()
    }
    // The phone poller runs while a call challenge is pending and stops on sign-in.
    LaunchedEffect(state.phoneChallengeId) {
        // Each new challenge id cancels the previous phone poller and starts a fresh one for it.
        if (state.phoneChallengeId != null) {
            viewModel.phoneCallJob?.cancel()
            viewModel.phoneCallJob = scope.launch { pollPhoneStatus(viewModel) }
        }
    }
    LaunchedEffect(state.signedIn) {
        // The flag makes onSignedIn run at most once per remembered screen, even if signedIn drops
        // and rises again.
        if (state.signedIn && !signedInHandled) {
            signedInHandled = true
            onSignedIn()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.auth_login_title), style = MaterialTheme.typography.headlineMedium)
        // The status line is always shown; the error line appears only while an error is set.
        Text(state.statusMessage.userMessage(context), style = MaterialTheme.typography.bodyMedium)
        state.errorMessage?.let { error ->
            Text(error.userMessage(context), color = MaterialTheme.colorScheme.error)
        }

        OutlinedTextField(
            value = login,
            onValueChange = { login = it },
            label = { Text(stringResource(R.string.auth_login_field)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(stringResource(R.string.auth_password_field)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
        // Both fields must be non-blank and no request may be running; the values go to signIn as
        // typed, untrimmed.
        Button(
            onClick = { scope.launch { viewModel.signIn(login, password) } },
            enabled = !state.isLoading && login.isNotBlank() && password.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.auth_sign_in)) }

        HorizontalDivider()
        OutlinedTextField(
            value = phone,
            onValueChange = { phone = it },
            label = { Text(stringResource(R.string.auth_phone_field)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedButton(
            onClick = { scope.launch { viewModel.startPhoneCall(phone) } },
            enabled = !state.isLoading && phone.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.auth_phone_get_number)) }
        // The formatted number is shown when present, else the raw one; the button below always
        // dials the raw phoneCallNumber.
        val number = state.phoneCallNumberPretty ?: state.phoneCallNumber
        if (state.phoneChallengeId != null && number != null) {
            Text(stringResource(R.string.auth_phone_call_number, number))
            OutlinedButton(
                onClick = { openLink("tel:${state.phoneCallNumber}") },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(number) }
            // A manual check that runs alongside the poller instead of waiting for its next round.
            OutlinedButton(
                onClick = { scope.launch { viewModel.signInWithPhoneCall() } },
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.auth_phone_check_now)) }
        }
        state.phoneStatusMessage?.let { Text(it.userMessage(context)) }

        HorizontalDivider()
        // Pressing again cancels any running Telegram poll and starts a new challenge.
        OutlinedButton(
            onClick = { startTelegram() },
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.auth_telegram_sign_in)) }
        if (state.waitingNativeTelegram) {
            // Opens the launch URL unless it is null or blank, else the fallback URL.
            OutlinedButton(
                onClick = { openLink(state.telegramLaunchUrl?.ifBlank { null } ?: state.telegramFallbackUrl) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.auth_telegram_open_bot)) }
        }
    }
}
