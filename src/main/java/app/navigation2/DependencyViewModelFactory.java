/*
 * ViewModelProvider factory that builds one of several screen view models from the shared
 * AppContainer, choosing which by the int kind fixed at construction. create pulls each dependency
 * from the container, either through a getter or by calling getValue on a Kotlin Lazy field, which
 * creates that dependency on first use. Kinds 0 to 13 map to specific view models, and any other
 * value falls to AppRoutingViewModel. Apart from kind 1, which derives a remaining-time count from
 * saved timer preferences, each case only gathers arguments and calls a constructor.
 */
package app.navigation2;

import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.EventLog;
import app.account.SubscriptionRepository;
import app.auth.ui2.SignInViewModel;
import app.billing.MainViewModel;
import app.catalog.ProfileCatalog;
import app.catalog.ui.CatalogViewModel;
import app.di.AppContainer;
import app.di.ServiceBridge;
import app.di.SuspendAction;
import app.di.SuspendBlock;
import app.diagnostics.AppRoutingViewModel;
import app.diagnostics.DiagnosticsViewModel;
import app.domain.AccountService;
import app.domain.ConnectionController;
import app.domain.ServerDirectory;
import app.domain.SessionManager;
import app.domain.UsageTracker;
import app.features.RoutingStore;
import app.features.SettingsStore;
import app.subscription.TunnelImporter;
import app.keystore.KeyVault;
import app.model.SelectionMode;
import app.platform.DeviceInfo;
import app.profile.ui.ProfileListViewModel;
import app.profiles.ProfileRepository;
import app.routing.ui.BoundMethodRef;
import app.routing.ui.ConnectionSettingsViewModel;
import app.routing.ui.RoutingSettingsViewModel;
import app.routing.ui.RoutingViewModel;
import app.settings3.ClientInfo;
import app.settings3.ManagedLocations;
import app.settings3.TimerStore;
import app.settings4.SettingsViewModel;
import app.stats.StatsViewModel;
import app.storage.FileStore;
import app.streams.ProfileStream;
import app.tunnel.ui2.AddProfileViewModel;
import app.updates.UpdateChecker;
import app.usecases.ClearHistory;
import app.usecases.ExportLogs;
import app.usecases.LoadDiagnostics;
import app.usecases.ObserveApps;
import app.usecases.ObserveErrors;
import app.usecases.ObserveLatency;
import app.usecases.ObserveRoutes;
import app.usecases.ObserveSessions;
import app.usecases.ObserveSettings;
import app.usecases.ObserveTraffic;
import app.usecases.ResetSettings;
import app.usecases.ToggleApp;
import app.usecases.UpdateDns;
import app.usecases.UpdateKillSwitch;
import app.usecases.UpdateProtocol;
import app.usecases.UpdateStartup;
import app.usecases.UpdateTransport;

import kotlin.Lazy;
import kotlin.ranges.RangesKt;

/**
 * Instances carry no state beyond kind and container, so every create call builds a fresh view
 * model with freshly read dependencies.
 */
public final class DependencyViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Selects the branch in create; it is not range-checked, so out-of-range values choose the
     * default branch.
     */
    public final int kind;
    public final AppContainer container;

    public DependencyViewModelFactory(AppContainer appContainer, int n) {
        this.kind = n;
        this.container = appContainer;
    }

    @Override
    public final ViewModel create(Class clazz) {
        switch (this.kind) {
            // Kind 0 and kind 10 build identical AddProfileViewModel instances from the profile
            // repository and the lazily created tunnel importer.
            case 0: {
                AppContainer container = this.container;
                ProfileRepository profileRepository = container.getProfileRepository();
                // getValue on a Lazy field runs its initializer on first access and returns the
                // same value afterwards, so repeated create calls share the container's instances.
                TunnelImporter tunnelImporter = (TunnelImporter) container.tunnelImporter.getValue();
                return new AddProfileViewModel(profileRepository, tunnelImporter);
            }
            // Kind 1 builds SignInViewModel, the one case that computes a value rather than only
            // collecting dependencies.
            case 1: {
                AppContainer container = this.container;
                Lazy serverDirectoryLazy = container.serverDirectory;
                Lazy timerStoreLazy = container.timerStore;
                ServerDirectory serverDirectory = (ServerDirectory) serverDirectoryLazy.getValue();
                ConnectionController connectionController = (ConnectionController) container.connectionController.getValue();
                UsageTracker usageTracker = (UsageTracker) container.usageTracker.getValue();
                EventLog eventLog = container.getEventLog();
                // SuspendBlock here and SuspendAction below both wrap the container with a null
                // second argument and 1; the view model receives them as separate parameters.
                SuspendBlock suspendBlock = new SuspendBlock(container, null, 1);
                Lazy managedLocationsLazy = container.managedLocations;
                // A null selection mode from ManagedLocations is replaced by SelectionMode.AUTO,
                // so the view model never receives null.
                SelectionMode mode = ((ManagedLocations) managedLocationsLazy.getValue()).getMode();
                if (mode == null) {
                    mode = SelectionMode.AUTO;
                }
                // managedLocationsLazy is read a second time; under the Lazy contract both reads
                // give the same ManagedLocations.
                ManagedLocations managedLocations = (ManagedLocations) managedLocationsLazy.getValue();
                // Wraps selectManaged, bound to that ManagedLocations instance, as a callable the
                // view model can invoke later.
                BoundMethodRef selectManaged = new BoundMethodRef(1, managedLocations, ManagedLocations.class, "selectManaged",
                        "selectManaged(Lsite/elrivan/mobilevpn/domain/v2/ManagedLocation;)V", 0, 25);
                ProfileStream profiles = container.getProfileRepository().getProfiles();
                // ContainerCallback is constructed with 0 here and with 1 in kind 5, over the same
                // container.
                ContainerCallback callback = new ContainerCallback(container, 0);
                SuspendAction suspendAction = new SuspendAction(container, null, 1);
                TimerStore timerStore = (TimerStore) timerStoreLazy.getValue();
                SharedPreferences prefs = timerStore.prefs;
                int bootCount = timerStore.bootCount;
                long deadline;
                long now;
                // The elapsed-time deadline is only valid within the boot it was saved in
                if (bootCount >= 0 && bootCount == prefs.getInt("boot", -2)) {
                    // A missing deadline reads as 0, which is never after now, so the count below
                    // comes out 0.
                    deadline = prefs.getLong("elapsed_deadline", 0L);
                    now = SystemClock.elapsedRealtime();
                } else {
                    deadline = prefs.getLong("wall_deadline", 0L);
                    now = System.currentTimeMillis();
                }
                // Whole seconds left, rounded up and capped at one day
                int remainingSeconds = (int) ((RangesKt.coerceIn(deadline - now, 0L, 86400000L) + 999) / 1000);
                TimerStore timerStore2 = (TimerStore) timerStoreLazy.getValue();
                // Passes TimerStore.save(int) bound to the store; remainingSeconds, passed beside
                // it, is a one-time snapshot taken when the view model is created, not a live
                // countdown.
                BoundMethodRef save = new BoundMethodRef(1, timerStore2, TimerStore.class, "save", "save(I)V", 0, 26);
                return new SignInViewModel(serverDirectory, connectionController, usageTracker, eventLog, suspendBlock, mode, selectManaged, profiles, callback, suspendAction, remainingSeconds, save);
            }
            // Kind 2 builds MainViewModel; the client id is read once here as a String and passed
            // by value.
            case 2: {
                AppContainer container = this.container;
                SessionManager sessionManager = container.getSessionManager();
                AccountService accountService = (AccountService) container.accountService.getValue();
                ProfileRepository profileRepository = container.getProfileRepository();
                TunnelImporter tunnelImporter = (TunnelImporter) container.tunnelImporter.getValue();
                SubscriptionRepository subscriptionRepository = container.getSubscriptionRepository();
                EventLog eventLog = container.getEventLog();
                DeviceInfo deviceInfo = (DeviceInfo) container.deviceInfo.getValue();
                SettingsStore settingsStore = container.getSettingsStore();
                LoadDiagnostics loadDiagnostics = (LoadDiagnostics) container.loadDiagnostics.getValue();
                String clientId = container.getClientInfo().getClientId();
                return new MainViewModel(sessionManager, accountService, profileRepository, tunnelImporter, subscriptionRepository, eventLog, deviceInfo, settingsStore, loadDiagnostics, clientId);
            }
            // Kinds 3 and 4 build the routing view models; kind 4 also gets the lazily created
            // RoutingStore.
            case 3: {
                AppContainer container = this.container;
                SettingsStore settingsStore = container.getSettingsStore();
                EventLog eventLog = container.getEventLog();
                return new RoutingViewModel(settingsStore, eventLog);
            }
            case 4: {
                AppContainer container = this.container;
                SettingsStore settingsStore = container.getSettingsStore();
                RoutingStore routingStore = (RoutingStore) container.routingStore.getValue();
                EventLog eventLog = container.getEventLog();
                return new RoutingSettingsViewModel(settingsStore, routingStore, eventLog);
            }
            // Kind 5 builds the diagnostics view model from settings, the lazily created
            // ServiceBridge and a ContainerCallback made with 1.
            case 5: {
                AppContainer container = this.container;
                SettingsStore settingsStore = container.getSettingsStore();
                ServiceBridge serviceBridge = (ServiceBridge) container.serviceBridge.getValue();
                ContainerCallback callback = new ContainerCallback(container, 1);
                return new DiagnosticsViewModel(settingsStore, serviceBridge, callback);
            }
            // Kind 6 builds the catalog view model over the profile repository and the lazily
            // created ProfileCatalog.
            case 6: {
                AppContainer container = this.container;
                ProfileRepository profileRepository = container.getProfileRepository();
                ProfileCatalog profileCatalog = (ProfileCatalog) container.profileCatalog.getValue();
                EventLog eventLog = container.getEventLog();
                return new CatalogViewModel(profileRepository, profileCatalog, eventLog);
            }
            // Kind 7 resolves seven Lazy dependencies, so the first stats view model can trigger
            // creation of several observers and the key vault.
            case 7: {
                AppContainer container = this.container;
                ObserveTraffic observeTraffic = (ObserveTraffic) container.observeTraffic.getValue();
                ObserveLatency observeLatency = (ObserveLatency) container.observeLatency.getValue();
                ObserveRoutes observeRoutes = (ObserveRoutes) container.observeRoutes.getValue();
                ObserveSessions observeSessions = (ObserveSessions) container.observeSessions.getValue();
                ObserveErrors observeErrors = (ObserveErrors) container.observeErrors.getValue();
                ClearHistory clearHistory = (ClearHistory) container.clearHistory.getValue();
                KeyVault keyVault = (KeyVault) container.keyVault.getValue();
                return new StatsViewModel(observeTraffic, observeLatency, observeRoutes, observeSessions, observeErrors, clearHistory, keyVault);
            }
            // Kind 8 resolves its use cases and DeviceInfo lazily and fetches ClientInfo through a
            // getter for the settings view model.
            case 8: {
                AppContainer container = this.container;
                ObserveSettings observeSettings = (ObserveSettings) container.observeSettings.getValue();
                UpdateDns updateDns = (UpdateDns) container.updateDns.getValue();
                UpdateProtocol updateProtocol = (UpdateProtocol) container.updateProtocol.getValue();
                UpdateTransport updateTransport = (UpdateTransport) container.updateTransport.getValue();
                UpdateKillSwitch updateKillSwitch = (UpdateKillSwitch) container.updateKillSwitch.getValue();
                UpdateStartup updateStartup = (UpdateStartup) container.updateStartup.getValue();
                ResetSettings resetSettings = (ResetSettings) container.resetSettings.getValue();
                ClientInfo clientInfo = container.getClientInfo();
                DeviceInfo deviceInfo = (DeviceInfo) container.deviceInfo.getValue();
                return new SettingsViewModel(observeSettings, updateDns, updateProtocol, updateTransport, updateKillSwitch, updateStartup, resetSettings, clientInfo, deviceInfo);
            }
            // Kind 9 builds the profile list over the profile and subscription repositories.
            case 9: {
                AppContainer container = this.container;
                ProfileRepository profileRepository = container.getProfileRepository();
                SubscriptionRepository subscriptionRepository = container.getSubscriptionRepository();
                return new ProfileListViewModel(profileRepository, subscriptionRepository);
            }
            case 10: {
                AppContainer container = this.container;
                ProfileRepository profileRepository = container.getProfileRepository();
                TunnelImporter tunnelImporter = (TunnelImporter) container.tunnelImporter.getValue();
                return new AddProfileViewModel(profileRepository, tunnelImporter);
            }
            case 11: {
                AppContainer container = this.container;
                SettingsStore settingsStore = container.getSettingsStore();
                UpdateChecker updateChecker = (UpdateChecker) container.updateChecker.getValue();
                FileStore fileStore = (FileStore) container.fileStore.getValue();
                SessionManager sessionManager = container.getSessionManager();
                return new ConnectionSettingsViewModel(settingsStore, updateChecker, fileStore, sessionManager);
            }
            // Kinds 11, 12 and 13 build the same ConnectionSettingsViewModel from the same four
            // dependencies; a change meant for all three must be made in each.
            case 12: {
                AppContainer container = this.container;
                SettingsStore settingsStore = container.getSettingsStore();
                UpdateChecker updateChecker = (UpdateChecker) container.updateChecker.getValue();
                FileStore fileStore = (FileStore) container.fileStore.getValue();
                SessionManager sessionManager = container.getSessionManager();
                return new ConnectionSettingsViewModel(settingsStore, updateChecker, fileStore, sessionManager);
            }
            case 13: {
                AppContainer container = this.container;
                SettingsStore settingsStore = container.getSettingsStore();
                UpdateChecker updateChecker = (UpdateChecker) container.updateChecker.getValue();
                FileStore fileStore = (FileStore) container.fileStore.getValue();
                SessionManager sessionManager = container.getSessionManager();
                return new ConnectionSettingsViewModel(settingsStore, updateChecker, fileStore, sessionManager);
            }
            // Any kind not listed, including negative values and values above 13, builds
            // AppRoutingViewModel from nine dependencies, eight of them through Lazy.
            default: {
                AppContainer container = this.container;
                ObserveRoutes observeRoutes = (ObserveRoutes) container.observeRoutes.getValue();
                SettingsStore settingsStore = container.getSettingsStore();
                RoutingStore routingStore = (RoutingStore) container.routingStore.getValue();
                ServiceBridge serviceBridge = (ServiceBridge) container.serviceBridge.getValue();
                ObserveApps observeApps = (ObserveApps) container.observeApps.getValue();
                ToggleApp toggleApp = (ToggleApp) container.toggleApp.getValue();
                ExportLogs exportLogs = (ExportLogs) container.exportLogs.getValue();
                UpdateChecker updateChecker = (UpdateChecker) container.updateChecker.getValue();
                LoadDiagnostics loadDiagnostics = (LoadDiagnostics) container.loadDiagnostics.getValue();
                return new AppRoutingViewModel(observeRoutes, settingsStore, routingStore, serviceBridge, observeApps, toggleApp, exportLogs, updateChecker, loadDiagnostics);
            }
        }
    }
}
