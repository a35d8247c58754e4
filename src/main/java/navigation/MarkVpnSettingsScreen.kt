package navigation

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.auth.ui2.SignInViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.billing.MainViewModel
import app.vpn2.GuestAccessProfile
import site.elrivan.mobilevpn.MarkVpnApplication
import androidx.compose.ui.unit.dp
import site.elrivan.marktunnel.R
import java.time.Duration
import java.time.Instant

/**
 * The `settings/markvpn` route (the subscription tab): the signed-in account's plan, remaining time
 * and devices as the home view model holds them, refresh and sign-out (the v2 session's), buy or
 * renew through the payment portal's checkout URL, which is opened once and then cleared in the
 * view model's state (as CoroutineTask's checkout branch does), and signed out, the password
 * or one-time-code sign-in. A purchase asked for by the purchase prompt or a login opens once
 * signed in. The guest access goes through the billing view model of the legacy screen, where the
 * promo code is redeemed; the tab links to it through the route table's [navController].
 */
@Composable
fun MarkVpnSettingsScreen(signInViewModel: SignInViewModel, navController: NavHostController? = null) {
    val state by signInViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val container = (context.applicationContext as MarkVpnApplication).container
    val billing: MainViewModel = viewModel(factory = viewModelFactory { initializer { container.newBillingViewModel() } })
    val billingState by billing.state.collectAsState()
    val uriHandler = LocalUriHandler.current
    val checkoutUrl = state.checkoutUrl
    LaunchedEffect(checkoutUrl) {
        if (checkoutUrl != null) {
            runCatching { uriHandler.openUri(checkoutUrl) }
                .onFailure { Toast.makeText(context, R.string.v3_error_payment_portal, Toast.LENGTH_LONG).show() }
            signInViewModel.clearCheckoutUrl()
        }
    }
    // The purchase prompt (and a login that returns to the purchase) set openPurchaseAfterLogin on
    // this entry: once the account is signed in, the checkout opens and the flag is reset.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    if (entry != null) {
        val openPurchase by entry.savedStateHandle.getStateFlow("openPurchaseAfterLogin", false).collectAsState()
        LaunchedEffect(openPurchase, state.authenticated) {
            if (openPurchase && state.authenticated) {
                entry.savedStateHandle["openPurchaseAfterLogin"] = false
                signInViewModel.createPayment()
            }
        }
    }
    val subscription = state.account?.subscription
    MarkVpnSettingsContent(
        loading = state.isSessionLoading,
        signedIn = state.authenticated,
        planName = subscription?.plan?.name,
        status = subscription?.status,
        expiresAt = subscription?.expiresAt,
        activeDevices = state.account?.devices?.activeCount,
        busy = state.operationInProgress,
        message = state.errorMessage?.userMessage(context),
        onRefresh = signInViewModel::refreshSession,
        onBuy = signInViewModel::createPayment,
        recipient = state.recipient,
        password = state.password,
        onRecipientChange = signInViewModel::setPhone,
        onPasswordChange = signInViewModel::setPassword,
        onSignIn = { signInViewModel.submitAuth("login") },
        onSignOut = signInViewModel::logout,
        codePending = state.otpChallengeToken != null,
        codeDestination = state.otpMaskedRecipient,
        code = state.verificationCode,
        cooldownSeconds = state.cooldownRemainingSeconds,
        onRequestCode = signInViewModel::requestCode,
        onCodeChange = signInViewModel::setCode,
        onVerifyCode = signInViewModel::verifyCode,
        guest = billingState.guestProfile,
        guestBusy = billingState.isGuestConnecting,
        guestError = billingState.guestError,
        onStartTrial = billing::startTrial,
        onOpenLegacyPurchase = { navController?.navigate("settings/markvpn/legacy") },
    )
}

/**
 * The `settings/markvpn` screen's body: the account's plan with its status, remaining time and
 * devices (SubscriptionCardContent), refresh and sign-out; buy or renew (the label by whether the
 * plan has an end, as ScreenLambda's subscription button); signed out, the sign-in and the guest
 * access. The sign-in takes a password or a one-time code: once a code is sent (the button counts
 * down the wait before another, as OtpButtonContent), its field and sign-in replace the password
 * ones, as in AuthScreenContent. While the account loads, AuthButtonContent's loading panel.
 * Below, the link to the legacy purchase screen.
 */
@Composable
internal fun MarkVpnSettingsContent(
    loading: Boolean,
    signedIn: Boolean,
    planName: String?,
    status: String?,
    expiresAt: String?,
    activeDevices: Int?,
    busy: Boolean,
    message: String?,
    onRefresh: () -> Unit,
    onBuy: () -> Unit,
    recipient: String,
    password: String,
    onRecipientChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onSignIn: () -> Unit,
    onSignOut: () -> Unit,
    codePending: Boolean,
    codeDestination: String?,
    code: String,
    cooldownSeconds: Int,
    onRequestCode: () -> Unit,
    onCodeChange: (String) -> Unit,
    onVerifyCode: () -> Unit,
    guest: GuestAccessProfile?,
    guestBusy: Boolean,
    guestError: String?,
    onStartTrial: () -> Unit,
    onOpenLegacyPurchase: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.calm_subscription_title), style = MaterialTheme.typography.headlineSmall)
        when {
            loading -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                CircularProgressIndicator()
                Text(stringResource(R.string.v3_loading_account), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.v3_loading_auto_update), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            !signedIn -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.v3_auth_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.v3_auth_body), color = MaterialTheme.colorScheme.onSurfaceVariant)
                OutlinedTextField(
                    value = recipient,
                    onValueChange = onRecipientChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.v3_phone_or_email)) },
                    singleLine = true,
                )
                if (!codePending) {
                    OutlinedTextField(
                        value = password,
                        onValueChange = onPasswordChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.auth_password)) },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    Button(onClick = onSignIn, modifier = Modifier.fillMaxWidth(), enabled = !busy) { Text(stringResource(R.string.v3_sign_in)) }
                } else {
                    codeDestination?.let { Text(stringResource(R.string.v3_code_destination, it)) }
                    OutlinedTextField(
                        value = code,
                        onValueChange = onCodeChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.v3_one_time_code)) },
                        singleLine = true,
                    )
                    Button(onClick = onVerifyCode, modifier = Modifier.fillMaxWidth(), enabled = !busy) { Text(stringResource(R.string.v3_sign_in)) }
                }
                OutlinedButton(onClick = onRequestCode, modifier = Modifier.fillMaxWidth(), enabled = !busy && cooldownSeconds == 0) {
                    Text(
                        when {
                            cooldownSeconds > 0 -> stringResource(R.string.v4_otp_resend_countdown, cooldownSeconds)
                            codePending -> stringResource(R.string.v3_resend_code)
                            else -> stringResource(R.string.v3_get_one_time_code)
                        },
                    )
                }
                // Without an account, the guest access the backend offers this device.
                if (guest != null) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(guest.title, style = MaterialTheme.typography.titleMedium)
                            guest.description?.let { Text(it) }
                            OutlinedButton(onClick = onStartTrial, enabled = !guestBusy) { Text(guest.profileLabel ?: guest.title) }
                        }
                    }
                }
                guestError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
            else -> {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(
                            planName ?: stringResource(R.string.calm_subscription_plan_default),
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        // The status is matched case-insensitively; a null or unknown status reads
                        // as inactive.
                        MetricLine(
                            stringResource(R.string.v3_subscription_metric),
                            stringResource(
                                when (status?.lowercase()) {
                                    "active" -> R.string.v3_subscription_active
                                    "expiring" -> R.string.v3_subscription_expiring
                                    "trial" -> R.string.v3_subscription_trial
                                    else -> R.string.v3_subscription_inactive
                                },
                            ),
                        )
                        daysLeft(expiresAt)?.let { days ->
                            HorizontalDivider()
                            MetricLine(
                                stringResource(R.string.calm_subscription_remaining),
                                stringResource(R.string.calm_subscription_days_value, days),
                            )
                        }
                        HorizontalDivider()
                        MetricLine(stringResource(R.string.v3_active_devices_metric), (activeDevices ?: 0).toString())
                        // Both actions wait while a request runs.
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(onClick = onRefresh, modifier = Modifier.weight(1f).heightIn(min = 48.dp), enabled = !busy) {
                                Text(stringResource(R.string.common_refresh))
                            }
                            OutlinedButton(onClick = onSignOut, modifier = Modifier.weight(1f).heightIn(min = 48.dp), enabled = !busy) {
                                Text(stringResource(R.string.settings_logout))
                            }
                        }
                    }
                }
                Button(onClick = onBuy, modifier = Modifier.fillMaxWidth(), enabled = !busy) {
                    Text(stringResource(if (expiresAt == null) R.string.v3_buy_subscription else R.string.v3_renew_subscription))
                }
            }
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        TextButton(onClick = onOpenLegacyPurchase) { Text(stringResource(R.string.markvpn_purchase_title)) }
    }
}

@Composable
private fun MetricLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Medium)
    }
}

/** Whole days until [expiresAt] (an ISO instant), rounded up, never below 0; null without an end. */
private fun daysLeft(expiresAt: String?): Long? {
    val end = expiresAt?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: return null
    val hours = Duration.between(Instant.now(), end).toHours()
    return maxOf(0L, (hours + 23) / 24)
}
