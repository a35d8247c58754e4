/*
 * Runs the subscription and purchase flow from a billing MainViewModel. A plan card is always
 * shown, a purchase sheet while a purchase is open or an order exists, and the purchase button
 * otherwise, plus trial and promo buttons for a signed-in account and a guest card when signed
 * out. Sheet callbacks either copy new values into the state through updateState or launch the
 * view model's suspend calls in this screen's scope. Login requests from the view model open the
 * login route with returnToPurchase set, and a saved-state flag on this entry then reopens the
 * purchase once.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.billing.MainViewModel
import app.billing.PromoDialogContent
import app.di.AppContainer
import app.theme.LayoutParams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R

/**
 * The `settings/markvpn/legacy` route: the account's plan as the backend reports it (status, end
 * date, devices) and the native purchase (tariff, payment option, promo code, e-mail, the order
 * with its payment URL and its check). Signed out, the
 * purchase entry opens the login, which returns to the purchase (openPurchaseAfterLogin, also set
 * by MainActivity's purchase prompt). Signed out, the guest access the backend offers this device
 * can be started.
 */
@Composable
fun LegacyMarkVpnSettingsScreen(
    navController: NavHostController,
    onStartPurchase: (String, String) -> Unit,
    appContainer: AppContainer,
) {
    // Built by the container's factory only on first creation in this store owner; later
    // compositions reuse it.
    val viewModel: MainViewModel = viewModel(
        factory = viewModelFactory { initializer { appContainer.newBillingViewModel() } },
    )
    val state by viewModel.state.collectAsState()
    // Payment, promo and check calls launched here are cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Saveable, so an open promo dialog reappears after rotation.
    var promoOpen by rememberSaveable { mutableStateOf(false) }
    // Keyed on the view model, so the collection starts once and outlives recompositions; each
    // emitted login request navigates once.
    LaunchedEffect(viewModel) {
        viewModel.openLoginWithoutTelegram.collect {
            navController.navigate("login?autoTelegram=0&returnToPurchase=1")
        }
    }
    // The login (returnToPurchase) and the purchase prompt ask this screen to open the purchase
    // through its entry's saved state; the flag is reset first, so each request opens it once.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    // The owner is a NavBackStackEntry only when the screen is hosted by a NavHost; otherwise the
    // reopen handling is skipped.
    if (entry != null) {
        // The default is false, so an entry that never had the flag set does nothing.
        val openPurchaseAfterLogin by entry.savedStateHandle.getStateFlow("openPurchaseAfterLogin", false).collectAsState()
        LaunchedEffect(openPurchaseAfterLogin) {
            if (openPurchaseAfterLogin) {
                // Resetting first makes the effect rerun with false and skip, so one request opens
                // the purchase once.
                entry.savedStateHandle["openPurchaseAfterLogin"] = false
                viewModel.openPurchase()
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.calm_subscription_title), style = MaterialTheme.typography.headlineSmall)
        // One progress bar covers both billing loading and a running sync.
        if (state.billingLoading || state.isSyncing) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // The billing's current subscription wins over state.subscription; with both null, the
        // card shows only the default plan name.
        val subscription = state.billing?.currentSubscription ?: state.subscription
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    subscription?.planName ?: stringResource(R.string.calm_subscription_plan_default),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Each detail line appears only when its field is non-null.
                subscription?.statusLabel?.let { Text(it) }
                subscription?.expiresAtLabel?.let { Text(stringResource(R.string.calm_subscription_until, it)) }
                subscription?.deviceLimit?.let { Text(stringResource(R.string.calm_subscription_devices_value, it)) }
            }
        }
        // The view model's latest message, if any, is shown in the primary colour.
        state.message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        val purchase = state.purchase
        // The sheet stays while an order exists even if not visible, so a created payment can
        // still be checked.
        if (purchase.isVisible || purchase.order != null) {
            PurchaseSheet(
                state = purchase,
                onMethodChanged = { option -> viewModel.updateState { it.copy(paymentOption = option) } },
                onPromoChanged = { code -> viewModel.updateState { it.copy(promoCode = code, discount = null) } },
                onApplyPromo = {
                    val tariff = purchase.tariff
                    if (tariff != null && purchase.promoCode.isNotBlank() && !purchase.isBusy) {
                        // Launched only with a chosen tariff, a non-blank code and no busy
                        // purchase; otherwise the tap does nothing.
                        scope.launch { viewModel.applyPromo(purchase, tariff) }
                    }
                },
                onEmailChanged = { email -> viewModel.updateState { it.copy(email = email) } },
                onDone = viewModel::closePurchase,
                onCheck = { purchase.order?.let { order -> scope.launch { viewModel.confirmPayment(order.publicId) } } },
                onPay = {
                    val tariff = purchase.tariff
                    if (tariff != null && !purchase.isBusy) scope.launch { viewModel.createPayment(tariff, purchase) }
                },
            )
        }
        // The exact complement of the sheet's condition, so either the sheet or this button shows.
        if (!purchase.isVisible && purchase.order == null) {
            // buyPath is null while billing is not loaded, and it is passed on as it is.
            Button(onClick = { viewModel.openPurchase(state.billing?.buyPath) }) {
                Text(stringResource(R.string.markvpn_purchase_pay))
            }
        }
        val trial = state.billing?.trial
        // The trial button needs a signed-in user and a trial that is enabled, available and
        // labelled.
        if (state.accountUser != null && trial != null && trial.enabled && trial.available && trial.label != null) {
            OutlinedButton(onClick = viewModel::startTrial) { Text(trial.label) }
        }
        // The promo entry is offered only to a signed-in account.
        if (state.accountUser != null) {
            OutlinedButton(onClick = { promoOpen = true }) { Text(stringResource(R.string.markvpn_promo_dialog_title)) }
        }
        val guest = state.guestProfile
        // The guest button calls the same startTrial as the trial button and is disabled while a
        // guest connection is under way; its label falls back to the guest title.
        if (state.accountUser == null && guest != null) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(guest.title, style = MaterialTheme.typography.titleMedium)
                    guest.description?.let { Text(it) }
                    OutlinedButton(
                        onClick = viewModel::startTrial,
                        enabled = !state.isGuestConnecting,
                    ) { Text(guest.profileLabel ?: guest.title) }
                }
            }
        }
        // A guest error shows whether or not a user is signed in.
        state.guestError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
    if (promoOpen) {
        val purchase = state.purchase
        // The dialog stays until the state has the redemption's answer; a refused code's error
        // shows in it.
        PromoCodeDialog(purchase.isValidatingPromo, purchase.error, { code ->
            scope.launch {
                // The redemption is awaited first, then the state flow is awaited until promo
                // validation has finished.
                viewModel.redeemPromo(code)
                // The dialog closes only when the settled state has no purchase error; a refused
                // code leaves the error set and the dialog open.
                if (viewModel.state.first { !it.purchase.isValidatingPromo }.purchase.error == null) promoOpen = false
            }
        }) {
            // Plain dismissal just clears the flag, with no redemption.
            promoOpen = false
        }
    }
}

/**
 * PromoDialogContent in a dialog: the field is locked and the dialog stays while a code is being
 * redeemed; Activate needs a non-blank code and sends it trimmed.
 */
@Composable
internal fun PromoCodeDialog(
    promoBusy: Boolean,
    promoError: String?,
    onRedeemPromo: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The entered code is saveable but local to the dialog, so it starts empty each time the
    // dialog enters composition again.
    var promoCode by rememberSaveable { mutableStateOf("") }
    val layout = remember { LayoutParams() }
    // Back presses and outside taps are ignored while a code is being redeemed.
    Dialog(onDismissRequest = { if (!promoBusy) onDismiss() }) {
        Card {
            // PromoDialogContent returns content that is called right away; its dismiss action
            // gets onDismiss directly.
            PromoDialogContent(layout, promoBusy, promoCode, { promoCode = it }, promoError, { onRedeemPromo(promoCode.trim()) }, onDismiss)()
        }
    }
}
