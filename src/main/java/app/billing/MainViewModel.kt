/*
 * Backs the account and purchase screens: it merges the stored user, the first subscription, the
 * saved profiles and its own billing, guest-profile and error flows into one AccessUiState, and
 * runs the actions that change them. Account data loads at start and again on each emission of the
 * stored user, and the guest profile loads once at start. Trial starts, access syncs and payment
 * checks share connectTunnel, loadAccount and describeError, and they write their outcome text to
 * errorMessage, which takes precedence over the billing error in state. Purchase changes go
 * through updateState, which rewrites only the purchase part of the billing state.
 */
package app.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.SessionLauncher
import app.account.VpnRepository
import app.auth.LogoutUseCase
import app.mapping.ProfileMapping
import app.mapping.ProfileRepository
import app.model.profile.ConnectionProfile
import app.model.profile.SyncState
import app.settings3.SettingsRepository
import app.subscription.TunnelImporter
import app.tunnel.TunnelToggleManager
import app.tunnel.VpnConnector
import app.tunnel.sync.MarktunProfileSync
import app.tunnel.sync.SyncFailure
import app.tunnel.sync.SyncProfiles
import app.tunnel.sync.SyncRequiresLogin
import app.tunnel.sync.SyncSkipped
import app.tunnel.sync.SyncSuccess
import app.tunnel.sync.count
import app.vpn.CancelledResult
import app.vpn.ConnectSource
import app.vpn.ConnectingResult
import app.vpn.ErrorState
import app.vpn.SuccessResult
import app.vpn2.GuestAccessProfile
import app.vpn2.PaymentOrder
import app.vpn2.PaymentTariff
import mapping.toBillingOverview
import data.remote.PaymentOrderCreateRequest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import java.net.URI

class MainViewModel(
    private val vpnRepository: VpnRepository,
    private val mobileWebRepository: SessionLauncher,
    private val profileRepository: ProfileRepository,
    val profileImportCoordinator: TunnelImporter,
    private val toggleManager: VpnConnector,
    tunnelConnectionController: TunnelToggleManager,
    private val accountAccessSyncCoordinator: MarktunProfileSync,
    private val settingsRepository: SettingsRepository,
    logoutUseCase: LogoutUseCase,
    private val deviceId: String
) : ViewModel() {
    /**
     * Message slot written by sync, connect, trial, promo and payment results; while non-null it
     * hides billing.error in state, and no code here sets it back to null, only overwrites it.
     */
    private val errorMessage = MutableStateFlow<String?>(null)
    /**
     * Billing part of the screen (overview, loading and refresh flags, error and the purchase
     * sheet); loadAccount resets it to defaults when no user is stored.
     */
    private val uiState = MutableStateFlow(BillingState())
    /**
     * Guest-profile state shared by loadGuestProfile and startTrial; its isConnecting flag keeps a
     * second guest start from running while one is in progress.
     */
    private val trialState = MutableStateFlow(GuestProfileState(null, false, false, null))

    /**
     * The extra buffer slot lets tryEmit succeed without suspending; with no subscriber the event
     * is dropped, since this flow keeps no replay.
     */
    private val _openLoginWithoutTelegram =
        MutableSharedFlow<OpenLoginWithoutTelegram>(extraBufferCapacity = 1)

    /**
     * The three repository flows are packed into a Triple first because the outer combine already
     * takes five flows, the most its typed overload accepts. A failing subscription flow emits
     * null instead of ending the whole state, and error ?: billing.error lets the shared message
     * win over the billing error. WhileSubscribed(5_000) keeps the upstream running five seconds
     * after the last collector leaves, so a quick resubscribe does not restart it.
     */
    val state: StateFlow<AccessUiState> = combine(
        combine(
            vpnRepository.observeFirstUser(),
            vpnRepository.observeFirstSubscription().map { subscription ->
                subscription?.let(ProfileMapping::toDomain)
            }.catch { emit(null) },
            profileRepository.observeProfiles()
        ) { account, subscription, profiles ->
            Triple(account, subscription, profiles)
        },
        uiState,
        trialState,
        errorMessage,
        MutableStateFlow(false)
    ) { base, billing, trial, error, busy ->
        AccessUiState(
            accountUser = base.first,
            subscription = base.second,
            profiles = base.third,
            overview = billing.overview,
            isLoading = billing.isLoading,
            error = error ?: billing.error,
            isRefreshing = billing.isRefreshing,
            purchase = billing.purchase,
            guestProfile = trial.guestProfile,
            isBusy = busy,
            deviceId = deviceId
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        AccessUiState(
            null, null, emptyList(), null, false, null, false, false, false, "", null, false,
            NativePurchaseState(), null, false, null, false, null, false, deviceId
        )
    )

    val openLoginWithoutTelegram: SharedFlow<OpenLoginWithoutTelegram> =
        _openLoginWithoutTelegram.asSharedFlow()

    init {
        viewModelScope.launch { loadAccount() }
        viewModelScope.launch {
            // Reloads billing on every emission of the stored user, so signing in or out refreshes
            // the overview without a call from the screen.
            vpnRepository.observeFirstUser().collect { loadAccount() }
        }
        viewModelScope.launch { loadGuestProfile() }
    }

    /**
     * The guest (trial) profile the backend offers this device without an account. The spinner
     * shows only while no profile is cached; on failure the previous profile is kept and only the
     * error is set.
     */
    private suspend fun loadGuestProfile() {
        trialState.value = trialState.value.copy(isLoading = trialState.value.profile == null, error = null)
        runCatching { vpnRepository.loadGuestProfile() }
            .onSuccess { trialState.value = trialState.value.copy(profile = it, isLoading = false, error = null) }
            .onFailure { error ->
                trialState.value = trialState.value.copy(
                    isLoading = false,
                    error = describeError("Не удалось загрузить тестовый профиль.", error)
                )
            }
    }

    /**
     * The trial button. Signed in, the account's trial. Signed out, the backend starts this
     * device's guest access and hands out its link, whose profile is imported (replacing earlier
     * guest copies) and connected; a refusal (no link) shows the backend's reason. Nothing starts
     * while a sign-out or another guest start runs.
     */
    fun startTrial() {
        if (state.value.isLoggingOut) return
        if (state.value.accountUser != null) {
            viewModelScope.launch { startAccountTrial() }
            return
        }
        // Checked only after the account branch, so account trials are not held back by the guest
        // isConnecting flag.
        if (trialState.value.isConnecting) return
        viewModelScope.launch {
            trialState.value = trialState.value.copy(isConnecting = true, error = null)
            runCatching {
                val guestProfile = vpnRepository.publicTrialConfig()
                // The fetched guest profile is stored before its link is resolved, so its data
                // stays on screen even when the resolve or connect fails afterwards.
                trialState.value = trialState.value.copy(profile = guestProfile)
                // A missing importUrl becomes an empty string, which resolveTrialProfileLink
                // rejects with the backend's reason or a generic text.
                val profile = resolveTrialProfileLink(guestProfile, guestProfile.importUrl.orEmpty())
                // connectTunnel reports a refused or pending connect as false rather than
                // throwing, so that case still ends in onSuccess and its message comes from
                // connectTunnel.
                connectTunnel(profile.id)
            }.onSuccess {
                trialState.value = trialState.value.copy(isConnecting = false)
            }.onFailure { error ->
                trialState.value = trialState.value.copy(
                    isConnecting = false,
                    error = describeError("Не удалось загрузить тестовый профиль.", error)
                )
            }
        }
    }

    /**
     * Three outcomes, e.g. "help" normalizes to "/help" and opens directly as an absolute URL;
     * null, blank, a foreign URL or a path starting with "/buy" opens "/buy" when state holds a
     * user; otherwise a login request is emitted.
     */
    fun resolvePurchaseStartup(path: String?) {
        // Paths other than the purchase page open directly; the purchase page needs an account.
        if (path != null && !normalizePurchasePath(path).startsWith("/buy")) {
            viewModelScope.launch {
                mobileWebRepository.openPage(absoluteUrl(normalizePurchasePath(path)))
            }
            return
        }
        if (state.value.accountUser != null) {
            viewModelScope.launch {
                mobileWebRepository.openPage(absoluteUrl("/buy"))
            }
            return
        }
        _openLoginWithoutTelegram.tryEmit(OpenLoginWithoutTelegram())
    }

    /**
     * Returns the profile to connect. An unsynced profile already imported from the same link is
     * reused and activated. Otherwise unsynced copies matching the guest title or label are
     * removed before the import, so re-importing does not pile up stale guest profiles; synced
     * profiles are never touched.
     */
    private suspend fun resolveTrialProfileLink(
        guestProfile: GuestAccessProfile,
        link: String
    ): ConnectionProfile {
        if (link.isBlank()) error(guestProfile.reason ?: "Ссылка тестового профиля сейчас недоступна.")
        // Takes one snapshot of the saved profiles; both the reuse check and the removal list work
        // on it.
        val existingGuestProfiles = profileRepository.observeProfiles().first()
        existingGuestProfiles.firstOrNull { profile ->
            profile.sourceType != SyncState.SYNCED && profile.sourceUri == link
        }?.let { existing ->
            profileRepository.setActiveProfile(existing.id)
            return existing
        }

        // A profile is replaced when its sourceLabel equals the title or its name equals the label
        // (falling back to the title), matching the names this function gives imported items.
        val replacedProfiles = existingGuestProfiles.filter { profile ->
            profile.sourceType != SyncState.SYNCED &&
                (profile.sourceLabel == guestProfile.title ||
                    profile.name == (guestProfile.profileLabel ?: guestProfile.title))
        }
        for (replaced in replacedProfiles) {
            profileRepository.removeProfile(replaced.id)
        }

        // The import runs on Dispatchers.IO; an empty result fails the whole trial start through
        // require.
        val imported = withContext(Dispatchers.IO) {
            profileImportCoordinator.resolve(link)
        }
        require(imported.isNotEmpty()) { "Trial profile does not contain supported configs." }
        // The first item flagged selected, else 0; e.g. flags [false, true, false] give 1, and no
        // flag gives 0.
        val selectedIndex = imported.indexOfFirst { it.isSelected }.takeIf { it >= 0 } ?: 0
        // A single config takes the label (or title). With several, each keeps its own non-blank
        // name and a blank one becomes label plus its 1-based position, e.g. the third, unnamed
        // item of "Trial" becomes "Trial 3".
        val importedProfile = imported.mapIndexed { index: Int, item ->
            val nextName = if (imported.size == 1) {
                guestProfile.profileLabel ?: guestProfile.title
            } else {
                item.name.takeIf { it.isNotBlank() } ?: "${guestProfile.profileLabel ?: guestProfile.title} ${index + 1}"
            }
            item.copy(
                name = nextName,
                sourceLabel = guestProfile.title
            )
        }
        val savedProfiles = profileRepository.saveProfiles(importedProfile, selectedIndex)
        // Indexes the saved list with the same selectedIndex, which requires saveProfiles to
        // return the profiles in input order and count.
        val targetProfile = savedProfiles[selectedIndex]
        return targetProfile
    }

    /**
     * Polls confirmPayment with the given order id every 2 seconds, up to 30 times (about 60
     * seconds). It stops early when a check fails (null), the order is paid, or its status is one
     * of the listed final ones; after the last try it returns without a result.
     */
    private suspend fun waitForTrialProfileReady(link: String) {
        repeat(30) {
            delay(2_000)
            val currentOrder = confirmPayment(link)
            if (currentOrder == null || currentOrder.isSuccessful() ||
                currentOrder.status in setOf("failed", "cancelled", "canceled", "expired", "rejected")
            ) return
        }
    }

    /**
     * http and https URLs pass through in any letter case; anything else is appended to the site
     * base with its trailing slash removed, so "/buy" joins with a single slash.
     */
    private fun absoluteUrl(value: String): String {
        if (value.startsWith("http://", ignoreCase = true) || value.startsWith("https://", ignoreCase = true)) {
            return value
        }
        return "https://site.example/".removeSuffix("/") + value
    }

    /**
     * Syncs the account's profiles and maps the result: a login requirement emits the login event,
     * a skipped sync counts as updated, and zero profiles or a failure set an error. With
     * handleResumePayload, an update also activates and connects the first synced profile, and the
     * return value is true only when that connect succeeded. Billing is reloaded in every case.
     */
    private suspend fun refreshAccess(
        handleResumePayload: Boolean
    ): Boolean {
        uiState.value = uiState.value.copy(isRefreshing = true, error = null)
        val profileSyncResult = accountAccessSyncCoordinator.syncProfiles(true)
        val updated = when (profileSyncResult) {
            is SyncRequiresLogin -> {
                _openLoginWithoutTelegram.tryEmit(OpenLoginWithoutTelegram())
                false
            }

            SyncSkipped -> true

            is SyncProfiles -> {
                if (profileSyncResult.count == 0) {
                    errorMessage.value = "Для этого аккаунта пока не найдено активных MARKTUN профилей."
                    false
                } else {
                    true
                }
            }

            is SyncFailure -> {
                // The failure text is wrapped in an exception so describeError's plain-message
                // rules apply: a blank text, one starting with "HTTP " or one containing 404 gives
                // the fallback.
                errorMessage.value = describeError(
                    fallback = "Не удалось обновить доступ MARKTUN.",
                    error = IllegalStateException(profileSyncResult.message)
                )
                false
            }
        }
        // Short-circuits, so activateSyncedProfile runs only after an update and only when
        // handleResumePayload is set.
        val synced = updated && handleResumePayload && activateSyncedProfile()
        uiState.value = uiState.value.copy(isRefreshing = false)
        // Without handleResumePayload, an update only reports success; with it, the success text
        // appears only when connecting worked, so a failed connect keeps connectTunnel's message.
        when {
            updated && !handleResumePayload -> errorMessage.value = "Доступ MARKTUN обновлён."
            synced -> errorMessage.value = "Профиль MARKTUN обновлён и подключён."
        }
        loadAccount()
        return synced
    }

    /**
     * Picks the first SYNCED profile in repository order, activates it, then connects. With none
     * synced it returns false and changes nothing.
     */
    private suspend fun activateSyncedProfile(): Boolean {
        val targetProfile = profileRepository.observeProfiles().first()
            .firstOrNull { it.sourceType == SyncState.SYNCED }
            ?: return false
        profileRepository.setActiveProfile(targetProfile.id)
        val connected = connectTunnel(targetProfile.id)
        return connected
    }

    /**
     * Only SuccessResult counts as connected. Each other result sets errorMessage and returns
     * false, and an ErrorState with a blank message gets the generic text.
     */
    private suspend fun connectTunnel(targetProfileId: String): Boolean =
        when (val result = toggleManager.connectProfile(targetProfileId, ConnectSource.ACTIVITY)) {
            SuccessResult -> true
            ConnectingResult -> false.also {
                errorMessage.value = "Подключение уже выполняется."
            }

            CancelledResult -> false.also {
                errorMessage.value = "Разрешите системное подключение, чтобы продолжить."
            }

            is ErrorState -> false.also {
                errorMessage.value = result.message
                    .takeIf(String::isNotBlank)
                    ?: "Не удалось подключить профиль."
            }
            // The connector reports only the four results above.
            else -> false
        }

    /**
     * Without a stored user, the billing state resets entirely, which also closes an open purchase
     * sheet. With one, the spinner shows only while no overview exists yet; on failure the last
     * overview stays and only the error is set.
     */
    private suspend fun loadAccount() {
        val localAccount = vpnRepository.observeFirstUser().first()
        if (localAccount == null) {
            uiState.value = BillingState()
            return
        }

        uiState.value = uiState.value.copy(isLoading = uiState.value.overview == null, error = null)
        try {
            val overview = vpnRepository.loadBillingOverview()
            uiState.value = uiState.value.copy(isLoading = false, overview = overview, error = null)
        } catch (error: Throwable) {
            uiState.value = uiState.value.copy(
                isLoading = false,
                error = describeError(
                    fallback = "Не удалось обновить статус MARKTUN.",
                    error = error
                )
            )
        }
    }

    /**
     * The account's trial: the backend's overview after the start is shown with its message and
     * the granted access is synced; a refusal (trial used, plan running) shows the backend's error.
     */
    private suspend fun startAccountTrial() {
        runCatching { vpnRepository.startBillingTrial() }
            .onSuccess { response ->
                uiState.value = uiState.value.copy(overview = response.overview.toBillingOverview(), error = null)
                // The sync result is not checked; the backend's message is shown whatever the sync
                // returns.
                accountAccessSyncCoordinator.syncProfiles(true)
                errorMessage.value = response.message
            }
            .onFailure { error ->
                errorMessage.value = describeError(fallback = "Не удалось обновить статус MARKTUN.", error = error)
            }
    }

    /**
     * Opens the purchase (the subscription screen's flag openPurchaseAfterLogin, MainActivity's
     * purchase prompt, the pay button): signed in, the native purchase; otherwise the login that
     * returns to it. The stored user is read afresh, as [state] may not have caught up yet when
     * the screen comes back from the login.
     */
    fun openPurchase(path: String? = null) {
        viewModelScope.launch {
            // The path matters only in the signed-out branch; a signed-in call passes no tariff
            // code, so the first tariff is offered.
            if (vpnRepository.observeFirstUser().first() != null) openNativePurchase() else resolvePurchaseStartup(path)
        }
    }

    /**
     * Opens the native purchase: the account's tariffs load and [tariffCode]'s tariff (else the
     * first) is offered. Nothing opens while the last order's success is shown.
     */
    fun openNativePurchase(tariffCode: String? = null) {
        // A paid last order keeps the sheet as it is, so its success view is not replaced.
        if (uiState.value.purchase.order?.isSuccessful() == true) return
        // Opens at once in loading state and replaces the whole purchase state, dropping any
        // earlier promo code, e-mail, discount, order or error.
        uiState.value = uiState.value.copy(purchase = NativePurchaseState(isVisible = true, isLoading = true))
        viewModelScope.launch {
            // A tariffCode that is null or unknown falls back to the first tariff; an empty list
            // leaves the tariff null.
            runCatching { vpnRepository.loadTariffs() }
                .onSuccess { tariffs ->
                    updateState { purchase ->
                        purchase.copy(isLoading = false, tariff = tariffs.firstOrNull { it.code == tariffCode } ?: tariffs.firstOrNull())
                    }
                }
                .onFailure { error -> updateState(PromoErrorMapper(this@MainViewModel, error, 2)) }
        }
    }

    /** Closes the purchase; it stays while a request runs. */
    fun closePurchase() {
        if (!uiState.value.purchase.isBusy) uiState.value = uiState.value.copy(purchase = NativePurchaseState())
    }

    /**
     * Checks the purchase's promo code for its tariff: the backend's discount is shown, a refused
     * code shows the backend's error and no discount.
     */
    suspend fun applyPromo(purchase: NativePurchaseState, tariff: PaymentTariff) {
        // The earlier discount is cleared before the check, so a refused code leaves no discount
        // in state.
        updateState { it.copy(isValidatingPromo = true, discount = null, error = null) }
        runCatching { vpnRepository.validatePromo(purchase.promoCode.trim(), tariff.code) }
            .onSuccess { discount -> updateState { it.copy(isValidatingPromo = false, discount = discount) } }
            .onFailure { error -> updateState(PromoErrorMapper(this, error, 3)) }
    }

    /**
     * Creates the order for the tariff under a fresh idempotency key (with the validated promo code,
     * the payment option and the e-mail), then watches it until it ends: paid (the access is
     * activated) or failed, cancelled, expired or rejected. The screen opens its payment URL.
     */
    suspend fun createPayment(tariff: PaymentTariff, purchase: NativePurchaseState) {
        updateState { it.copy(isCreating = true, error = null) }
        // The promo code comes from the validated discount rather than the typed text, so an
        // unchecked or refused code is not sent; a blank e-mail is sent as null.
        val request = PaymentOrderCreateRequest(
            tariffCode = tariff.code,
            paymentOption = purchase.paymentOption,
            promoCode = purchase.discount?.code,
            customerEmail = purchase.email.trim().ifBlank { null },
        )
        // Each call draws a new UUID as the key, so repeated calls send different keys. On failure
        // the error mapper updates the purchase and the function returns without polling.
        val order = runCatching { vpnRepository.createOrder(UUID.randomUUID().toString(), request) }
            .onFailure { error -> updateState(PromoErrorMapper(this, error, 1)) }
            .getOrNull() ?: return
        // The order's failureReason becomes the purchase error, which is null when the order
        // reports none.
        updateState { it.copy(isCreating = false, order = order, error = order.failureReason) }
        // Keeps the caller suspended while polling, for up to about a minute.
        waitForTrialProfileReady(order.publicId)
    }

    /**
     * Redeems a promo code: the backend grants what the code gives and the account is reloaded,
     * with the backend's message; a refused code shows the backend's error in the purchase state.
     */
    suspend fun redeemPromo(code: String) {
        updateState { it.copy(isRedeemingPromo = true, error = null) }
        runCatching { vpnRepository.redeemPromo(code) }
            .onSuccess { response ->
                updateState { it.copy(isRedeemingPromo = false) }
                // loadAccount writes only the billing state, so the backend's message set right
                // after it is not overwritten.
                loadAccount()
                errorMessage.value = response.message
            }
            .onFailure { error -> updateState(PromoErrorMapper(this, error, 3)) }
    }

    /**
     * Marks the check as running, then stores the returned order and its failure reason. A paid
     * order triggers a profile sync, a billing reload and the success message on each call that
     * sees it paid; polling stops after the first such result. On failure the purchase error is
     * set and null is returned.
     */
    suspend fun confirmPayment(orderId: String): PaymentOrder? {
        uiState.value = uiState.value.copy(purchase = uiState.value.purchase.copy(isChecking = true))
        return runCatching {
            vpnRepository.checkPayment(orderId)
        }.onSuccess { order ->
            uiState.value = uiState.value.copy(
                purchase = uiState.value.purchase.copy(
                    order = order,
                    isChecking = false,
                    error = order.failureReason
                )
            )
            if (order.isSuccessful()) {
                accountAccessSyncCoordinator.syncProfiles(true)
                loadAccount()
                errorMessage.value = "Оплата подтверждена. Доступ активирован."
            }
        }.onFailure { error ->
            updateState {
                it.copy(
                    isChecking = false,
                    error = describeError(
                        fallback = "Не удалось подтвердить оплату.",
                        error = error
                    )
                )
            }
        }.getOrNull()
    }

    // Prefers the server's "detail" or "message" text for HTTP errors.
    internal fun describeError(
        fallback: String,
        error: Throwable
    ): String {
        if (error is HttpException) {
            // The body read is guarded, so an unreadable body counts as empty.
            val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull()?.trim() ?: ""
            val serverMessage = if (body.isNotBlank()) {
                // A non-blank "detail" wins over "message"; JSON with neither, or a body that is
                // not a JSON object, yields the raw body text.
                runCatching {
                    val json = JSONObject(body)
                    when {
                        json.optString("detail").isNotBlank() -> json.optString("detail")
                        json.optString("message").isNotBlank() -> json.optString("message")
                        else -> body
                    }
                }.getOrDefault(body).takeIf { it.isNotBlank() }
            } else {
                null
            }
            val code = error.code()
            // The status wins over the server text: 429 and every 5xx give fixed texts even when
            // the body has a message. E.g. a 400 with {"detail":"X"} returns X, and a 404 with an
            // empty body returns the fallback.
            return when {
                code == 429 -> "Слишком много запросов. Подождите и попробуйте снова."
                code in 500..599 -> "Сервер MARKTUN временно недоступен. Попробуйте позже."
                serverMessage != null -> serverMessage
                else -> fallback
            }
        }
        // Other errors show their own message unless it is blank, exactly "HTTP 429" (the
        // rate-limit text), starts with "HTTP " or contains 404 anywhere; e.g. "timeout after 404
        // ms" also gives the fallback.
        val raw = error.message?.trim()
        return when {
            raw.isNullOrBlank() -> fallback
            raw.equals("HTTP 429", ignoreCase = true) -> {
                "Слишком много запросов. Подождите и попробуйте снова."
            }

            raw.startsWith("HTTP ", ignoreCase = true) || raw.contains("404") -> fallback
            else -> raw
        }
    }

    // Turns a purchase path into a site-relative path, defaulting to the purchase page.
    private fun normalizePurchasePath(path: String?): String {
        val value = path?.trim() ?: ""
        if (value.isBlank()) {
            return "/buy"
        }
        // Absolute URLs are kept only for the site's own host; any other host becomes the purchase
        // page.
        if (value.startsWith("http://", ignoreCase = true) ||
            value.startsWith("https://", ignoreCase = true)
        ) {
            return if (isSiteUrl(value)) value else "/buy"
        }
        // Relative values gain a leading slash: "help" becomes "/help", and "/help" is kept.
        return if (!value.startsWith("http://", ignoreCase = true) &&
            !value.startsWith("https://", ignoreCase = true) &&
            !value.startsWith("/")
        ) "/$value" else value
    }

    /**
     * Hosts are compared ignoring case, while scheme and port are not compared; a URL that fails
     * to parse or has no host counts as foreign.
     */
    private fun isSiteUrl(value: String): Boolean {
        val host = runCatching { URI(value).host }.getOrNull() ?: return false
        val siteHost = URI("https://site.example/").host ?: return false
        return host.equals(siteHost, ignoreCase = true)
    }

    /**
     * Replaces only the purchase part of uiState with the transform's result, leaving the overview
     * and the billing flags as they are.
     */
    fun updateState(transform: (NativePurchaseState) -> NativePurchaseState) {
        uiState.value = uiState.value.copy(purchase = transform(uiState.value.purchase))
    }
}
