/*
 * Dispatches a bound function reference to one of many actions, chosen by the integer `kind` and
 * applied to the bound `receiver`. Each case casts `receiver` to the type that case expects, so
 * pairing a `kind` with the wrong receiver type throws a `ClassCastException`. Most cases check
 * guards against the view model's current state and then launch suspend work in its
 * `viewModelScope`. Some cases instead change state directly, or set an error or message when a
 * guard fails. Cases 15, 27 and 28 and the fallback branch return a value; every other case
 * returns `Unit`.
 */
package app.billing

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.auth.ui.LoginViewModel
import app.storage.ConnectionIntentStore
import app.news.NewsFormState
import news.NewsViewModel
import app.profiles.ProfileViewModel
import app.main.RoutingDiagnosticsViewModel
import app.routing.RoutingViewModel
import app.session.SessionManager
import app.settings.SettingsViewModel
import app.ui.text.UiText
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R

class ScreenActionHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    // Runs the bound member reference selected by [kind].
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val viewModel = receiver as MainViewModel
                val state = viewModel.state
                // The promo code is trimmed before the check and before redemption, so " ABC " is
                // redeemed as "ABC". The `isPromoBusy` check keeps a second tap from starting a
                // parallel redemption.
                val code = state.value.promoInput.trim()
                if (!code.isBlank() && !state.value.isPromoBusy) {
                    viewModel.viewModelScope.launch { viewModel.redeemPromo(code) }
                }
            }
            1 -> {
                val state = (receiver as MainViewModel).state
                if (!state.value.isPromoBusy) {
                    // The dialog cannot be dismissed while a redemption is running. Closing it
                    // also clears `promoError`, so reopening starts without the old error.
                    state.value = state.value.copy(promoDialogVisible = false, promoError = null)
                }
            }
            2 -> {
                val viewModel = receiver as MainViewModel
                val purchase = viewModel.state.value.purchase
                val tariff = purchase.selectedTariff
                // Requires a selected tariff, a non-blank promo code and no busy flag. The
                // `purchase` snapshot taken here is the one passed to `applyPromo`.
                if (tariff != null && !purchase.promoCode.isBlank() && !purchase.isBusy) {
                    viewModel.viewModelScope.launch { viewModel.applyPromo(purchase, tariff) }
                }
            }
            3 -> {
                val viewModel = receiver as MainViewModel
                val purchase = viewModel.state.value.purchase
                val tariff = purchase.selectedTariff
                // Payment creation needs only a tariff and an idle state; the promo code is not
                // required.
                if (tariff != null && !purchase.isBusy) {
                    viewModel.viewModelScope.launch { viewModel.createPayment(tariff, purchase) }
                }
            }
            4 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch { viewModel.refresh() }
            }
            5 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch { viewModel.save() }
            }
            6 -> {
                val viewModel = receiver as SettingsViewModel
                viewModel.viewModelScope.launch { viewModel.reset() }
            }
            7 -> {
                val viewModel = receiver as ProfileViewModel
                viewModel.viewModelScope.launch { viewModel.syncProfiles() }
            }
            8 -> {
                val viewModel = receiver as RoutingDiagnosticsViewModel
                viewModel.viewModelScope.launch { viewModel.refresh() }
            }
            9 ->
                (receiver as RoutingViewModel).showSheet()
            10 ->
                (receiver as RoutingViewModel).hideSheet()
            11 ->
                (receiver as RoutingViewModel).refresh()
            12 ->
                (receiver as RoutingViewModel).refresh()
            13 ->
                (receiver as RoutingViewModel).showSheet()
            14 ->
                (receiver as RoutingViewModel).hideSheet()
            // This is the only case that hands back a session object, which it reads from
            // `SessionManager`.
            15 ->
                return (receiver as SessionManager).session
            16 ->
                (receiver as ConnectionIntentStore).prefs.edit().remove("managed_location").apply()
            17 -> {
                val viewModel = receiver as LoginViewModel
                val form = viewModel.state.value
                // Both fields must be non-blank, but unlike the phone number they are not trimmed.
                // If either is blank, an error is set instead of signing in.
                if (!form.login.isBlank() && !form.password.isBlank()) {
                    viewModel.viewModelScope.launch { viewModel.signIn(form) }
                } else {
                    viewModel.mutableState.update {
                        it.copy(error = UiText(R.string.auth_error_login_password_required))
                    }
                }
            }
            18 -> {
                val viewModel = receiver as LoginViewModel
                val phone = viewModel.state.value.phone.trim()
                // After trimming, the phone must start with "+" and have at least 8 characters.
                // For example, "+1234567" passes while "+123456" fails; the digits themselves are
                // not checked.
                if (phone.startsWith("+") && phone.length >= 8) {
                    viewModel.viewModelScope.launch { viewModel.requestCode(phone) }
                } else {
                    viewModel.mutableState.update { it.copy(error = UiText(R.string.auth_phone_invalid)) }
                }
            }
            19 -> {
                val viewModel = receiver as LoginViewModel
                // The running timer job is cancelled before a resend, so the old countdown does
                // not keep running alongside the new request.
                viewModel.timerJob?.cancel()
                viewModel.viewModelScope.launch { viewModel.resendCode() }
            }
            20 -> {
                val viewModel = receiver as LoginViewModel
                val requestId = viewModel.mutableState.value.requestId
                // Confirmation does nothing until `requestId` has a value.
                if (requestId != null) {
                    viewModel.viewModelScope.launch { viewModel.confirmLogin(requestId) }
                }
            }
            21 -> {
                val viewModel = receiver as LoginViewModel
                val botLink = viewModel.mutableState.value.botLink
                // The bot link is opened only when one is present; otherwise the case does
                // nothing.
                if (botLink != null) {
                    viewModel.links.open(botLink)
                }
            }
            22 ->
                (receiver as LoginViewModel).backToStart()
            23 -> {
                val viewModel = receiver as NewsViewModel
                viewModel.viewModelScope.launch { viewModel.refresh() }
            }
            24 -> {
                val form = (receiver as NewsViewModel).form
                // Leaving edit mode clears only `editing`; the title and body typed so far are
                // kept.
                form.value = form.value.copy(editing = null)
            }
            25 -> {
                val viewModel = receiver as NewsViewModel
                val form = viewModel.form.value
                // While a save is in progress, the tap is ignored with no message. Title and body
                // are trimmed and passed separately, alongside the untrimmed form.
                if (!form.isSaving) {
                    val title = form.title.trim()
                    val body = form.body.trim()
                    if (!title.isBlank() && !body.isBlank()) {
                        viewModel.viewModelScope.launch { viewModel.publish(form, title, body) }
                    } else {
                        // The validation message is set when either the trimmed title or the
                        // trimmed body is blank.
                        viewModel.message.value = UiText(R.string.news_admin_validation)
                    }
                }
            }
            26 ->
                (receiver as NewsViewModel).form.value = NewsFormState()
            27 ->
                return Thread.currentThread().name.contains("Firebase Background Thread #")
            28 ->
                return Thread.currentThread().name.contains("Firebase Blocking Thread #")
            else ->
                return !Looper.getMainLooper().isCurrentThread
        }
        // Every case that does not return early ends here and yields `Unit`.
        return Unit
    }
}
