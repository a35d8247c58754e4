/*
 * Loads the signed-in account once, shows its login, name and plan, lets the user set a new
 * password, and signs out. All state is remembered Compose state. me holds the loaded account and
 * message the last error or result text. newPassword holds the field's text, and busy disables the
 * buttons while an action runs. Both actions run in the composable's coroutine scope, so leaving
 * composition cancels them.
 */
package app.profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.auth.LogoutUseCase
import app.di.AppContainer
import app.ui.common.errorText
import androidx.compose.ui.platform.LocalContext
import ie.ChangePasswordUseCase
import data.remote.MeResponse

import data.remote.me
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R

/**
 * settings/account: who is signed in and their subscription, a new password, and sign-out. After
 * sign-out the login route opens with the back stack cleared.
 */
@Composable
fun AccountSettingsScreen(container: AppContainer, navController: NavHostController) {
    val accountRepository = container.accountRepository
    val sessionManager = accountRepository.sessionManager
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Stays null until the fetch succeeds, and while null none of the account lines are drawn.
    var me by remember { mutableStateOf<MeResponse?>(null) }
    var message by remember { mutableStateOf<String?>(null) }
    var newPassword by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }

    // Keyed on Unit, the fetch runs once each time the screen enters composition, not on
    // recompositions. withAuth supplies the bearer token, and any failure only sets message.
    LaunchedEffect(Unit) {
        runCatching { sessionManager.withAuth { bearer -> accountRepository.api.me(bearer) } }
            .onSuccess { me = it }
            .onFailure { message = it.message }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.account_title), style = MaterialTheme.typography.headlineMedium)
        me?.let { info ->
            Text(stringResource(R.string.account_login, info.user.login))
            info.user.fullName?.let { Text(it) }
            // A null subscription shows the no-subscription text instead of a plan name.
            Text(info.subscription?.let { stringResource(R.string.account_plan, it.planName) }
                ?: stringResource(R.string.account_no_subscription))
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        OutlinedTextField(
            value = newPassword,
            onValueChange = { newPassword = it },
            label = { Text(stringResource(R.string.account_new_password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
        // Enabled only with a non-blank password and no action running, so a field holding only
        // spaces keeps the button off.
        Button(
            onClick = {
                busy = true
                scope.launch {
                    // On success, message becomes the result's message; on failure, it becomes the
                    // localized not-changed text built from the error. Either way the field is
                    // cleared and busy is reset, so the button can be used again.
                    message = runCatching { ChangePasswordUseCase(sessionManager)(newPassword) }
                        .fold({ it.message }, { errorText(R.string.account_password_not_changed, it).userMessage(context) })
                    newPassword = ""
                    busy = false
                }
            },
            enabled = !busy && newPassword.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.account_change_password)) }
        OutlinedButton(
            onClick = {
                busy = true
                // Navigation has to happen on the main thread once the logout's database work is done.
                scope.launch(Dispatchers.Main.immediate) {
                    // Navigation waits until LogoutUseCase returns. Main.immediate runs the
                    // coroutine at once, with no redispatch, when the launch already happens on
                    // the main thread.
                    LogoutUseCase(accountRepository)()
                    // popUpTo(0) pops up to the graph root before login opens.
                    navController.navigate("login") { popUpTo(0) }
                }
            },
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.account_log_out)) }
    }
}
