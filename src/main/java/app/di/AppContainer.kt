package app.di

import app.account.SessionLauncher
import app.account.ApiGateway
import app.account.AuthSession
import app.account.ManagedConnectStep
import app.account.ProfileConfig
import app.account.RouteConnector
import app.account.RouteRunner
import app.discovery.V2RuntimePolicy
import app.storage.CandidateStore
import app.storage.ConnectionIntentStore
import app.storage.OtpCooldownStore
import app.auth.LogoutUseCase
import app.billing.MainViewModel
import app.tunnel.sync.AccountAccessSync
import app.account.VpnRepository
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.account.AccountRepository
import app.account.SessionManager
import app.account.NewsRepository

import app.mapping.ProfileRepository
import app.news.NotificationHelper
import app.tunnel.sync.AccountAccessSyncCoordinator
import data.remote.me
import app.net.ApiClient
import app.runtime.RuntimeApi
import app.settings3.SettingsRepository
import app.account.RemoteLoader
import app.recovery.RecoveryEnvironment
import app.settings4.VpnSettingsViewModel
import app.updates.UpdateSettingsViewModel
import locale.LanguageController
import playupdate.PlayUpdateCoordinator
import app.storage.SecureTokenStore
import data.remote.ApiService
import remote.v2.V2AuthApi
import app.subscription.TunnelImporter
import app.vpn.StartRequestQueue
import app.vpn.RoutingBundleStore
import app.vpn.RegionProbe
import app.vpn.RoutingBundleSync
import app.vpn.RuntimePolicyOverlay
import app.vpn.UnderlyingNetworkMonitor
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.EmbeddedRuntimeConfig
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import app.connection.ConnectionToggleManager
import app.crashreport.CrashDiagnostics
import app.storage.AccessCache
import app.tunnel.TunnelConnectionSupervisor
import app.tunnel.VpnConnector
import app.vpn.ConsentManager
import app.vpn.QuickControlsStore
import privacy.PrivacyStore
import site.elrivan.mobilevpn.vpn.MarkVpnService
import tunnel.TunnelPhase
import site.elrivan.mobilevpn.data.local.MarkVpnDatabase
import site.elrivan.mobilevpn.data.local.MarkVpnDatabaseFactory
import site.elrivan.mobilevpn.notifications.NewsSyncWorker
import domain.CreateNewsUseCase
import domain.MarkAllNewsReadUseCase
import domain.NewsFeedRepository
import domain.ObserveNewsUseCase
import domain.ObserveUnreadNewsCountUseCase
import domain.ObserveUserUseCase
import domain.RefreshNewsUseCase
import news.NewsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * The application's object graph: built once by the Application, before any activity, and handed
 * to screens, view models, services and receivers.
 */
class AppContainer(val application: Application) {
    val context: Context = application.applicationContext

    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("markvpn_app", Context.MODE_PRIVATE)

    /** Outlives every screen; background work of the repositories runs here. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** VPN permission prompts that a connect waits on; MainActivity shows them and reports back. */
    internal val vpnPermissionCoordinator = StartRequestQueue()

    /** The app's Room database, opened on first use. */
    val database: MarkVpnDatabase by lazy { MarkVpnDatabaseFactory.build(context) }

    /** The stored connection profiles. */
    val profileRepository: ProfileRepository by lazy {
        ProfileRepository(database.profileDao).apply {
            // A MARKTUN profile's access check: profileSyncLoop's profile branch, the backend's runtime config for
            // its server and its own access profile (refused when that access profile is no longer active).
            runtimeConfigSource = { profile -> profileSyncLoop(1, this@AppContainer, profile) as EmbeddedRuntimeConfig }
        }
    }

    /** Reads imported links, subscriptions and configs into profiles; a Lazy, as the view model factory takes it. */
    @JvmField
    val tunnelImporter: Lazy<TunnelImporter> = lazy { TunnelImporter() }

    /** The app settings (language, server selection, routing, tunnel options), kept across runs. */
    val settingsRepository: SettingsRepository by lazy { SettingsRepository(context) }

    /** News and subscription notifications; the news channel is created when first used. */
    val notificationHelper: NotificationHelper by lazy { NotificationHelper(context) }

    /** The cached news feed, and which post the background sync notifies. */
    val newsRepository: NewsRepository by lazy {
        NewsRepository(apiService, database.getVpnDao(), tokenStore, sessionManager)
    }

    /** The news screen's repository: the cache, the user, and the news calls that need a token. */
    val newsFeedRepository: NewsFeedRepository by lazy {
        NewsFeedRepository(database.getVpnDao(), newsRepository, sessionManager)
    }

    /** A news screen view model on this container's repositories. */
    fun newNewsViewModel(): NewsViewModel =
        NewsViewModel(
            ObserveNewsUseCase(newsFeedRepository),
            ObserveUnreadNewsCountUseCase(newsFeedRepository),
            ObserveUserUseCase(newsFeedRepository),
            RefreshNewsUseCase(newsFeedRepository),
            MarkAllNewsReadUseCase(newsFeedRepository),
            CreateNewsUseCase(newsFeedRepository),
            notificationHelper,
        )

    /** Access and refresh tokens and the device id, kept across runs. */
    val tokenStore: SecureTokenStore by lazy { SecureTokenStore(context) }

    /**
     * The backend's HTTP clients. Base URLs are the code's, read through app.net.BackendUrls
     * (system property markvpn.backend.url points them at a local stand-in). A call with no
     * Authorization header of its own carries the v2 session's token when it holds one, else the
     * login route's.
     */
    val apiClient: ApiClient by lazy { ApiClient { androidx.lifecycle.j0(tokenStore).c() ?: tokenStore.getAccessToken() } }

    /** v1 API (`mobile/...`). */
    val apiService: ApiService get() = apiClient.apiService

    /** v2 sign-in API. */
    val authApi: V2AuthApi get() = apiClient.authApi

    /** v2 runtime API. */
    val runtimeApi: RuntimeApi get() = apiClient.runtimeApi

    /**
     * The v1 session: stored tokens, refresh on expiry, the signed-in account's rows. Clearing it
     * also clears the tunnel profiles synced from the account.
     */
    val sessionManager: SessionManager by lazy {
        SessionManager(apiService, tokenStore, database.vpnDao, null) { routeSession.onSignedOut(); profileRepository.syncProfiles(emptyList()) }
    }

    /** Sign-in (password, phone call, Telegram), account linking and logout. */
    val accountRepository: AccountRepository by lazy {
        AccountRepository(context, apiService, sessionManager, profileRepository)
    }

    /**
     * Run after a sign-in: reads the signed-in account, subscription and profiles from the backend
     * and stores them.
     */
    val accountAccessSyncCoordinator: AccountAccessSyncCoordinator by lazy {
        AccountAccessSyncCoordinator {
            val me = sessionManager.withAuth { bearer -> apiService.me(bearer) }
            sessionManager.saveServerConfig(me.user, me.subscription, me.profiles)
        }
    }

    /**
     * The signed routing bundles (rule-set files) kept on the device; fetched from the bundle host
     * (app.net.BackendUrls) and checked against the pinned keys.
     */
    val routingBundleStore: RoutingBundleStore by lazy { RoutingBundleStore(context, apiClient.okHttpClient) }

    /** Downloads a newer signed routing bundle into [routingBundleStore]. */
    val routingBundleSync: RoutingBundleSync by lazy { RoutingBundleSync(routingBundleStore) }

    /**
     * Detects the country the device is in, around the tunnel (RegionSource.current, which the
     * routing overlay reads).
     */
    val regionProbe: RegionProbe by lazy { RegionProbe(context) }

    /**
     * Applies the routing settings to the tunnel's config: the bundled automatic catalog, the RU
     * rule sets while the device is detected in Russia, served from the verified bundle when one is
     * stored.
     */
    internal val runtimePolicyOverlay: RuntimePolicyOverlay by lazy {
        RuntimePolicyOverlay(
            { AutomaticRoutingCatalog.DefaultCatalog },
            { RegionSource.current == PhysicalRegion.RU },
            { routingBundleStore.currentBundleFile() },
        )
    }

    /**
     * The signed-in account's cached user, subscription, profiles and servers, the billing overview
     * and payment checks, and the runtime config of the chosen server.
     */
    val vpnRepository: VpnRepository by lazy {
        VpnRepository(apiService, database.vpnDao, tokenStore, sessionManager, settingsRepository, runtimePolicyOverlay)
    }

    /** The last connection state the widgets, tile and notification show, kept across runs. */
    val quickControlsStore: QuickControlsStore by lazy { QuickControlsStore(context) }

    /** The user's stored consent answer. */
    val privacyStore: PrivacyStore by lazy { PrivacyStore(context) }

    /**
     * The consent a user-initiated connect asks for first (shown by the screen that collects its
     * pendingRequest) and the privacy settings' diagnostics choice; the answer switches Crashlytics
     * collection on or off (there is no Crashlytics without Firebase options, as MarkVpnApplication
     * handles).
     */
    val vpnDisclosureCoordinator: ConsentManager by lazy {
        ConsentManager(privacyStore) { enabled ->
            runCatching { CrashDiagnostics.crashlytics?.setCrashlyticsCollectionEnabled(enabled) }
        }
    }

    /**
     * Runs connection attempts for a profile: checks it, builds its runtime config, starts and
     * stops MarkVpnService through its intents, and publishes the connection state.
     */
    val tunnelConnectionSupervisor: TunnelConnectionSupervisor by lazy {
        TunnelConnectionSupervisor(
            context,
            profileRepository,
            settingsRepository,
            tunnelImporter.value,
            runtimePolicyOverlay,
            AccessCache(context),
            null,
            quickControlsStore,
        )
    }

    /**
     * Connect, disconnect and toggle from the screens, shortcut and widgets: the VPN permission
     * (asked through [vpnPermissionCoordinator], which MainActivity answers) and then the
     * supervisor.
     */
    val vpnConnector: VpnConnector by lazy {
        VpnConnector(
            context,
            profileRepository,
            tunnelConnectionSupervisor,
            vpnPermissionCoordinator,
            vpnDisclosureCoordinator,
            activeProfileProvider = { null },
            startAction = { },
            onStopCallback = { },
            isVpnEnabled = { MarkVpnService.status.value.phase == TunnelPhase.RUNNING },
            onRequestedCallback = { },
        )
    }

    /** The connection screens' connect: the given profile, or the active one toggled. */
    val connectionToggleManager: ConnectionToggleManager by lazy {
        ConnectionToggleManager { profileId, source ->
            if (profileId != null) vpnConnector.connectProfile(profileId, source) else vpnConnector.toggle(source)
        }
    }

    /** The managed location the user chose (AUTO or a country), kept across runs. */
    val connectionIntentStore: ConnectionIntentStore by lazy { ConnectionIntentStore(context) }

    /** The one-time-code cooldown deadlines of the sign-in forms. */
    val otpCooldownStore: OtpCooldownStore by lazy { OtpCooldownStore(context) }

    /** The signed-in account as the managed connector checks it; a sign-out starts a new generation. */
    val routeSession: ProfileConfig by lazy { ProfileConfig(sessionManager, authSession) }

    /** The v2 session (its own tokens, refresh and sign-out). */
    val authSession: AuthSession by lazy {
        AuthSession(authApi, androidx.lifecycle.j0(tokenStore), DataFactory { routeSession.onSignedOut() }, null)
    }

    /** The v2 account calls: the signed-in account with its locations, sign-in and registration. */
    val apiGateway: ApiGateway by lazy { ApiGateway(apiClient.sessionApi, authSession) }

    /**
     * Connects a managed location: fetches its runtime candidates (`mobile/v2/runtime/candidates`),
     * checks them, and brings the routes up one by one through the supervisor.
     */
    internal val routeConnector: RouteConnector by lazy {
        RouteConnector(
            api = runtimeApi,
            sessionClient = routeSession,
            routeRunner = RouteRunner(tunnelImporter.value, tunnelConnectionSupervisor, regionProbe),
            stateProvider = { V2RuntimePolicy.DEFAULT },
            minVersionCode = { site.elrivan.mobilevpn.BuildConfig.VERSION_CODE },
            cache = CandidateStore(context, app.net.ApiClient.json),
            accountKey = { routeSession.generation },
        )
    }

    /** The home screen's connect of the chosen managed location. */
    internal val managedConnectStep: ManagedConnectStep by lazy {
        ManagedConnectStep(connectionIntentStore, vpnConnector, routeConnector, tunnelConnectionSupervisor)
    }

    /** The add dialog's connect of a saved profile: the connection screens' toggle manager. */
    val tunnelRepository: ConnectionToggleManager get() = connectionToggleManager

    /** Site pages opened as signed-in web sessions of the account. */
    val sessionLauncher: SessionLauncher by lazy { SessionLauncher(apiService, sessionManager) }

    /** Pulls the account's access profiles and servers into the tunnel profiles. */
    val accountAccessSync: AccountAccessSync by lazy { AccountAccessSync(tokenStore, vpnRepository, profileRepository) }

    /**
     * The subscription screen's view model: plan, billing overview, purchase state, guest profile
     * and the access sync.
     */
    fun newBillingViewModel(): MainViewModel =
        MainViewModel(
            vpnRepository,
            sessionLauncher,
            profileRepository,
            tunnelImporter.value,
            vpnConnector,
            tunnelConnectionSupervisor,
            accountAccessSync,
            settingsRepository,
            LogoutUseCase(accountRepository),
            tokenStore.getDeviceId(),
        )

    /** The app language: stored in the settings and applied as the app locale. */
    val languageController: LanguageController by lazy { LanguageController(settingsRepository) }

    /** What the local-state reset clears. */
    val recoveryEnvironment: RecoveryEnvironment by lazy {
        RecoveryEnvironment(context, tokenStore, settingsRepository, sessionManager, profileRepository)
    }

    /** Play's in-app update prompt. */
    val playUpdateCoordinator: PlayUpdateCoordinator by lazy { PlayUpdateCoordinator(context) }

    /** The backend's update check. */
    val appUpdateLoader: RemoteLoader by lazy { RemoteLoader(apiService) }

    /** A tunnel settings view model (connection options, advanced settings, local-state reset). */
    fun newVpnSettingsViewModel(): VpnSettingsViewModel =
        VpnSettingsViewModel(settingsRepository, languageController, recoveryEnvironment)

    /** An update screen view model. */
    fun newUpdateSettingsViewModel(): UpdateSettingsViewModel =
        UpdateSettingsViewModel(appUpdateLoader)

    @Volatile
    var started: Boolean = false
        private set

    /** The start's region detection; a connect at launch waits for it, so its config has the region. */
    var regionDetection: Job? = null
        private set

    /** Starts the container's background work; later calls do nothing. */
    fun initialize() {
        if (started) return
        started = true
        regionDetection = scope.launch { regionProbe.resolveRegion() }
        // A change of the network under the tunnel resets the region (UnderlyingNetworkMonitor); it
        // is detected again for the next config.
        scope.launch { UnderlyingNetworkMonitor.state.drop(1).collect { regionProbe.resolveRegion() } }
        // The routing-bundle refresh: every six hours; a changed bundle reconnects the tunnel.
        scope.launch { profileSyncLoop(0, this@AppContainer, null) }
        NewsSyncWorker.schedule(context)
        site.elrivan.mobilevpn.quickcontrols.QuickControlsSync.start(context, scope)
        // The theme chosen on the More tab.
        scope.launch(Dispatchers.Main) { app.theme.ThemeManager(settingsRepository).applyStoredTheme() }
    }
}
