/*
 * Keeps a local cache of the account, its access profiles and its server list in step with the
 * backend, and builds the runtime config for the chosen server. Payment, trial and promo calls
 * pass straight through `sessionManager.authenticated`, which hands each call an access token.
 * `refresh` pulls the user, profiles and servers, rewrites the DAO tables and saves the selected
 * server into settings. `resolveSelectedConfig` reads the cached servers and settings, asks the
 * backend for a config, then records the server it returned as selected in both settings and the
 * DAO. Observers read only the DAO flows, so they see these writes after `refresh` or
 * `resolveSelectedConfig` has run.
 */
package app.account

import app.crashreport.CrashDiagnostics
import app.data.dao.SubscriptionEntity
import app.mapping.ProfileMapping
import app.vpn2.AccountUser
import app.vpn2.DeviceRole
import app.vpn2.EntitlementPolicy
import app.vpn2.VpnProfile
import app.vpn2.BillingOverview
import app.vpn2.PaymentOrder
import mapping.toBillingOverview
import mapping.toPaymentOrder
import app.data.dao.ServerNodeEntity
import app.data.dao.UserEntity
import app.data.dao.VpnDao
import app.data.dao.VpnProfileEntity
import app.screens.getCountrySlug
import app.screens.getNodeTag
import app.settings3.SettingsRepository
import app.storage.SecureTokenStore
import app.vpn.RuntimePolicyOverlay
import app.vpn2.AuthMode
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.GuestAccessProfile
import app.vpn2.RoutingRules
import app.vpn2.ServerNode
import data.remote.AnonymousTrialStartRequest
import data.remote.ApiService
import data.remote.ServerNodeDto
import data.remote.ServerSelectRequest
import data.remote.MessageResponse
import data.remote.BillingActionResponse
import data.remote.TrialStartRequest
import data.remote.PaymentOrderCreateRequest
import data.remote.PaymentPromoValidateRequest
import app.vpn2.PaymentDiscount
import app.vpn2.PaymentTariff
import data.remote.PromoRedeemRequest
import data.remote.getCurrentConfig
import data.remote.getProfiles
import data.remote.getServers
import diagnostics.FirebaseRecoveryDiagnostics
import diagnostics.RecoveryStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import mapper.mapToEntity
import mapper.toServerNode

/**
 * The `database` parameter is the remote `ApiService` client; local storage goes through
 * `userDao`.
 */
class VpnRepository(
    private val database: ApiService,
    private val userDao: VpnDao,
    private val tokenStore: SecureTokenStore,
    private val sessionManager: SessionManager,
    private val settingsRepository: SettingsRepository,
    private val runtimePolicyOverlay: RuntimePolicyOverlay
) {
    /**
     * Each getter builds a fresh flow on every access; `map { it }` passes rows through unchanged,
     * and an upstream error ends the flow with the fallback value instead of throwing to the
     * collector.
     */
    val profiles: Flow<List<VpnProfileEntity>>
        get() = userDao.observeProfiles().map { it }.catch { emit(emptyList()) }
    val servers: Flow<List<ServerNodeEntity>>
        get() = userDao.observeServers().map { it }.catch { emit(emptyList()) }
    val cachedUser: Flow<UserEntity?>
        get() = userDao.observeUser().map { it }.catch { emit(null) }

    /** The signed-in account's stored user; null while signed out. A DAO error ends the flow with null. */
    fun observeFirstUser(): Flow<AccountUser?> =
        userDao.observeUser().map { it?.let(ProfileMapping::toDomain) }.catch { emit(null) }

    /** The signed-in account's stored subscription; null while signed out or without one. */
    fun observeFirstSubscription(): Flow<SubscriptionEntity?> = userDao.observeSubscription()

    /** The account's plans, trial and current subscription as the backend reports them now. */
    suspend fun loadBillingOverview(): BillingOverview =
        sessionManager.authenticated { database.getBillingOverview(it) }.item.toBillingOverview()

    /** Asks the backend for the order's current state; only the backend marks it paid. */
    suspend fun checkPayment(orderId: String): PaymentOrder =
        sessionManager.authenticated { database.refreshOrder(it, orderId) }.toPaymentOrder()

    /** The tariffs the account can buy. */
    suspend fun loadTariffs(): List<PaymentTariff> =
        sessionManager.authenticated { database.getTariffs(it) }.items.map {
            // Copies each tariff item field for field, in the backend's order.
            PaymentTariff(it.code, it.title, it.description, it.amount, it.currency, it.durationDays, it.profileCount)
        }

    /** The discount a promo code gives on a tariff; the backend refuses a code that gives none. */
    suspend fun validatePromo(code: String, tariffCode: String): PaymentDiscount =
        sessionManager.authenticated { database.validatePromo(it, PaymentPromoValidateRequest(code, tariffCode)) }
            .let { PaymentDiscount(it.code, it.discountPercent) }

    /**
     * Creates an order; the backend answers the same order again for a repeated [idempotencyKey].
     * It stays pending until the payment side reports it paid.
     */
    suspend fun createOrder(idempotencyKey: String, request: PaymentOrderCreateRequest): PaymentOrder =
        sessionManager.authenticated { database.createOrder(it, idempotencyKey, request) }.toPaymentOrder()

    /**
     * Starts the account's trial on this device; the backend refuses a trial already used (by the
     * account or on the device) or while a plan runs.
     */
    suspend fun startBillingTrial(): BillingActionResponse =
        sessionManager.authenticated { database.startBillingTrial(it, TrialStartRequest(tokenStore.getDeviceId())) }

    /** Redeems a promo code for the account; the backend grants what the code gives. */
    suspend fun redeemPromo(code: String): MessageResponse =
        sessionManager.authenticated { database.redeemPromo(it, PromoRedeemRequest(code)) }

    /** The guest (trial) profile the backend offers this device, or null when it offers none. */
    suspend fun loadGuestProfile(): GuestAccessProfile? = runtimeConfig()

    /** Reloads the account, its profiles and the servers from the backend into the cache: [refresh]. */
    suspend fun refreshServers() = refresh()

    /**
     * The cached access profiles. An unknown source or entitlement word reads as UNKNOWN; a profile
     * without a backend access id uses its own id.
     */
    fun observeVpnProfiles(): Flow<List<VpnProfile>> = profiles.map { rows ->
        rows.map { entity ->
            VpnProfile(
                id = entity.id,
                profileName = entity.profileName,
                seatIndex = entity.seatIndex,
                status = entity.status,
                statusLabel = entity.statusLabel,
                planName = entity.planName,
                expiresAt = entity.expiresAt,
                expiresAtLabel = entity.expiresAtLabel,
                daysLeft = entity.daysLeft,
                subscriptionUrl = entity.subscriptionUrl,
                profileUrl = entity.profileUrl,
                importUrl = entity.importUrl,
                shortSlug = entity.shortSlug,
                shortUrl = entity.shortUrl,
                portalUrl = entity.portalUrl,
                hiddifyUuid = entity.hiddifyUuid,
                note = entity.note,
                source = runCatching { DeviceRole.valueOf(entity.source) }.getOrDefault(DeviceRole.UNKNOWN),
                entitlementPolicy = runCatching { EntitlementPolicy.valueOf(entity.entitlementPolicy) }
                    .getOrDefault(EntitlementPolicy.UNKNOWN),
                ownerBackendUserId = entity.ownerBackendUserId,
                ownerTelegramId = entity.ownerTelegramId,
                backendAccessProfileId = entity.backendAccessProfileId ?: entity.id,
                backendServerId = null,
                isRevoked = entity.isRevoked,
                region = entity.region,
            )
        }
    }

    /** The cached servers. */
    fun observeServerNodes(): Flow<List<ServerNode>> = servers.map { rows -> rows.map { it.toServerNode() } }

    /**
     * Needs no sign-in: it sends `stableDeviceId()`, whereas `startBillingTrial` sends
     * `getDeviceId()` under an authenticated call.
     */
    suspend fun publicTrialConfig(): GuestAccessProfile {
        val response = database.startPublicTrial(AnonymousTrialStartRequest(tokenStore.stableDeviceId()))
        return response.profile.let {
            GuestAccessProfile(
                enabled = it.enabled,
                title = it.title,
                description = it.description,
                planName = it.planName,
                profileLabel = it.profileLabel,
                importUrl = it.importUrl,
                autoOpenTelegram = it.autoOpenTelegram,
                reason = it.reason
            )
        }
    }

    /**
     * Also unauthenticated; returns null when the bootstrap response carries no guest profile,
     * otherwise copies its fields as they are.
     */
    suspend fun runtimeConfig(): GuestAccessProfile? {
        val response = database.getBootstrap()
        val guestProfile = response.guestProfile ?: return null
        return GuestAccessProfile(
            enabled = guestProfile.enabled,
            title = guestProfile.title,
            description = guestProfile.description,
            planName = guestProfile.planName,
            profileLabel = guestProfile.profileLabel,
            importUrl = guestProfile.importUrl,
            autoOpenTelegram = guestProfile.autoOpenTelegram,
            reason = guestProfile.reason
        )
    }

    suspend fun selectServer(nodeId: String): String {
        val response = sessionManager.authenticated { accessToken ->
            database.selectServer(ServerSelectRequest(serverId = nodeId), accessToken)
        }
        // Reloads the cache and settings after the backend accepts the choice, so observers see
        // the new selection; a failure in `refresh` propagates even though the selection call
        // succeeded.
        refresh()
        return response.message
    }

    suspend fun resolveSelectedConfig(
        serverId: String?,
        useAutoSelect: Boolean,
        previousServerId: String?
    ): EmbeddedRuntimeConfig {
        val currentSettings = settingsRepository.settings.first()
        // Takes one snapshot of the cached servers; if the DAO read fails, the error is recorded
        // and an empty list is used, so the requested, selected and fallback servers below all
        // resolve to null.
        val cachedServers = runCatching { userDao.observeServers().first().map { it.toServerNode() } }
            .getOrElse {
                CrashDiagnostics.recordError("Room.cachedServers", it)
                FirebaseRecoveryDiagnostics.recordReadRecovery(RecoveryStatus.LOCAL_CACHE_UNAVAILABLE)
                emptyList<ServerNode>()
            }
        val requestedServer = serverId?.let { id -> cachedServers.firstOrNull { it.id == id } }
        val selectedServer = currentSettings.selectedServerId?.let { id -> cachedServers.firstOrNull { it.id == id } }
        // The plain fallback prefers a recommended plain-transport server and otherwise takes the
        // first plain one; with no plain servers cached it is null.
        val plainFallback = cachedServers.firstOrNull { it.isRecommended && it.isPlainTransport }
            ?: cachedServers.firstOrNull { it.isPlainTransport }
        val requestedUsesComplexTransport = requestedServer?.isComplexTransport == true
        val selectedUsesComplexTransport = selectedServer?.isComplexTransport == true
        // Asking for a complex-transport server is handled like asking for auto-select.
        val requestedAutoSelect = useAutoSelect || requestedUsesComplexTransport
        val plainFallbackId = plainFallback?.id
        // Example: useAutoSelect false, serverId "b" complex, cached recommended plain "a":
        // requestedAutoSelect is true and the fallback is "a", so the API is asked for "a", "a" is
        // persisted, and auto mode is remembered. With no plain server cached, the else branch
        // runs: the API gets null instead of "b".
        val selectionPlan = if (requestedAutoSelect && !plainFallbackId.isNullOrBlank()) {
            RuntimeConfigResolution(
                requestedServerIdForApi = plainFallbackId,
                selectionToPersist = plainFallbackId,
                usesAutoSelection = false,
                shouldRememberAuto = true
            )
        } else {
            RuntimeConfigResolution(
                requestedServerIdForApi = if (requestedUsesComplexTransport) null else serverId,
                selectionToPersist = when {
                    // A complex-transport saved selection is not kept once auto-select applies.
                    requestedAutoSelect && selectedUsesComplexTransport -> null
                    selectedServer == null -> null
                    else -> selectedServer.id
                },
                usesAutoSelection = requestedAutoSelect,
                shouldRememberAuto = requestedAutoSelect
            )
        }
        val selectedConfig: EmbeddedRuntimeConfig
        val selectedDto: ServerNodeDto
        // With no previous server id the current-config endpoint is used; otherwise the previous
        // id goes to an access decision as its access key.
        if (previousServerId.isNullOrBlank()) {
            val response = sessionManager.authenticated { accessToken ->
                database.getCurrentConfig(
                    selectedServerId = selectionPlan.requestedServerIdForApi,
                    accessToken = accessToken
                )
            }
            selectedDto = response.selected
            selectedConfig = EmbeddedRuntimeConfig(
                mode = response.mode,
                outboundTag = response.outboundTag,
                selectedServer = response.selected.mapToEntity(isSelected = true).toServerNode(),
                configText = response.configText,
                generatedAt = response.generatedAt
            )
        } else {
            val decision = sessionManager.authenticated { accessToken ->
                database.createAccessDecision(
                    access_key = previousServerId,
                    requestPayload = selectionPlan.accessDecisionRequest,
                    accessToken = accessToken
                )
            }
            if (!decision.allowed) {
                // A refused decision throws with the error code if one is present, else with the
                // decision status.
                throw IllegalStateException(decision.error?.code ?: decision.status)
            }
            // A missing runtime config or selected server throws `IllegalStateException` via
            // `checkNotNull`, before anything is saved.
            val runtime = checkNotNull(decision.runtimeConfig) { "ACME access decision did not include runtime config." }
            val selected = checkNotNull(runtime.selected) { "Access decision did not include a selected server." }
            selectedDto = selected
            // Gaps in the decision's runtime are filled with defaults: outbound tag "proxy", the
            // `config` object's `toString()` as the text, and a timestamp from `RoutingRules`.
            selectedConfig = EmbeddedRuntimeConfig(
                mode = "managed",
                outboundTag = runtime.outboundTag ?: "proxy",
                selectedServer = selected.mapToEntity(isSelected = true).toServerNode(),
                configText = runtime.configText ?: runtime.config.toString(),
                generatedAt = runtime.generatedAt ?: RoutingRules.timestamp()
            )
        }
        // Whichever branch ran, the server the backend returned, not the one requested, is what
        // gets saved.
        val selected = selectedDto.mapToEntity(isSelected = true).toServerNode()
        settingsRepository.saveSettings(
            selectedServerId = selected.id,
            serverCountry = getCountrySlug(selected),
            serverEndpoint = getNodeTag(selected),
            useAutoSelect = selectionPlan.shouldRememberAuto
        )
        // Runs after `saveSettings`; the old selection flag is cleared first, then the returned
        // server is upserted with `isSelected = true` and selected by id.
        userDao.clearServerSelection()
        userDao.upsertServers(listOf(selectedDto.mapToEntity(isSelected = true)))
        userDao.selectServer(selected.id)
        // The overlay is applied to the returned text with the settings read at the start of this
        // call, not the ones just saved.
        return selectedConfig.copy(
            configText = runtimePolicyOverlay.applyOverlay(
                configText = selectedConfig.configText,
                settings = currentSettings,
                selectedOutboundTag = selectedConfig.outboundTag
            )
        )
    }

    /**
     * All three authenticated reads run before any write, so if one of them throws, neither the
     * cache nor the settings change.
     */
    suspend fun refresh() {
        val meResponse = sessionManager.authenticated { database.getMe(it) }
        val profilesResponse = sessionManager.authenticated { database.getProfiles(it) }
        val serversResponse = sessionManager.authenticated { database.getServers(it) }
        // Settings are read before the session data is saved, so the persisted choice below is the
        // one made before this refresh.
        val currentSettings = settingsRepository.settings.first()
        sessionManager.saveServerConfig(meResponse.user, meResponse.subscription, meResponse.profiles)
        // Choice order: a recommended plain server, then the first plain server, then the first
        // recommended server of any kind, then the last server. Example: [x complex recommended, y
        // plain, z plain recommended] gives z.
        val plainTransportCandidates = serversResponse.items.filterNot { it.isComplexTransport }
        val recommendedPlainTransport = plainTransportCandidates.firstOrNull { it.isRecommended }
        val fallbackPlainTransport = plainTransportCandidates.firstOrNull { it.isRecommended }
            ?: plainTransportCandidates.firstOrNull()
        // Only reached when no plain-transport server exists; it is null only for an empty list.
        val baseSelectedServerId = serversResponse.items.firstOrNull { it.isRecommended }?.id
            ?: serversResponse.items.lastOrNull()?.id
        var selectedServerId = recommendedPlainTransport?.id
            ?: fallbackPlainTransport?.id
            ?: baseSelectedServerId
        // A saved server id is kept only if the backend still lists it and it is not complex
        // transport.
        val persistedPlainTransport = currentSettings.selectedServerId
            ?.let { persistedId -> serversResponse.items.firstOrNull { it.id == persistedId } }
            ?.takeIf { !it.isComplexTransport }
        // Auto mode is remembered unless the mode is MANUAL and the saved plain server still
        // exists. Example: MANUAL with saved "y" still listed as plain keeps "y" and stores false.
        val shouldRememberAuto = currentSettings.serverSelectionMode != AuthMode.MANUAL ||
            persistedPlainTransport == null
        if (persistedPlainTransport != null) {
            selectedServerId = persistedPlainTransport.id
        }
        val profileEntities = profilesResponse.items.map { it.mapToEntity() }
        // An empty profile list clears the table; otherwise rows are upserted and any id absent
        // from the response is deleted.
        if (profileEntities.isEmpty()) {
            userDao.deleteAllProfiles()
        } else {
            userDao.upsertProfiles(profileEntities)
            userDao.deleteNotProfileIds(profileEntities.map { it.id })
        }
        // An empty server list clears the table and returns early, so settings keep their previous
        // server.
        if (serversResponse.items.isEmpty()) {
            userDao.deleteAllServers()
            return
        }
        // Only the chosen id gets `isSelected = true`; ids missing from the response are then
        // deleted.
        val serverEntities = serversResponse.items.map { it.mapToEntity(isSelected = it.id == selectedServerId) }
        userDao.upsertServers(serverEntities)
        userDao.deleteNotServerIds(serverEntities.map { it.id })
        // The list is non-empty here, so the chosen id comes from it and this lookup finds that
        // server; country and endpoint are derived from it.
        val selectedServer = serversResponse.items.firstOrNull { it.id == selectedServerId }
        settingsRepository.saveSettings(
            selectedServerId = selectedServerId,
            serverCountry = selectedServer?.let { it.mapToEntity(isSelected = true).toServerNode() }?.let(::getCountrySlug),
            serverEndpoint = selectedServer?.let { it.mapToEntity(isSelected = true).toServerNode() }?.let(::getNodeTag),
            useAutoSelect = shouldRememberAuto
        )
    }
}
