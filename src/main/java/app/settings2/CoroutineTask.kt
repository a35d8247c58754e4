/*
 * Parses stored settings enums safely and packs several unrelated coroutine bodies behind one
 * suspend-function class, with caseId choosing the body. Each instance carries three untyped
 * values (payload, dependency, extra), and each case casts them to the types it needs, so the
 * caseId and the values passed in must match or invoke fails on a cast. The routing cases read and
 * write preferences through the receiver. They keep the stored combined routing mode in step with
 * the base mode and the override rules. Other cases build the app list, finish navigation entries,
 * react to UI state and refresh a tile.
 */
package app.settings2

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.util.Log
import app.auth.ui2.ManagedVpnUiState
import app.auth.ui2.SignInViewModel
import app.crashreport.CrashDiagnostics
import app.billing.MainViewModel
import app.navigation.NavigationController
import app.navigation.NavigationSet
import app.navigation.NavigationState
import app.recovery.RecoveryMonitor
import app.recovery.RecoveryStatus
import app.routing.RoutingConfigs
import app.settings3.AppContextHolder
import app.settings3.ConfigPriorityComparator
import app.settings3.InstalledApp
import app.settings3.SettingsRepository
import app.settings3.SettingsScreenLambda
import app.state.ObservableValue
import app.status.TunnelStatus
import app.vpn2.AppSplitMode
import app.vpn2.AutomaticRoutingCatalog
import app.tunnel.BaseRoutingMode
import app.vpn2.DisplayMode
import app.tunnel.EventScope
import app.vpn2.RoutingMode
import app.vpn2.RoutingOverrideRules
import app.vpn2.RoutingRules
import app.ui.BooleanSetter
import app.ui.OrderingStep
import app.ui.UrlOpener
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import site.elrivan.mobilevpn.quickcontrols.MarkVpnQuickSettingsTileService
import util.sequence.SequenceCollector
import util.sequence.SequenceOwner
import util.sort.SortComparator

/**
 * Parses a stored enum name. On failure the problem is logged and reported,
 * and [default] is returned instead.
 */
private inline fun <reified T : Enum<T>> safeEnum(value: String, default: T?): T? =
    runCatching { enumValueOf<T>(value) }.getOrElse { error ->
        Log.w(
            "AppSettingsRepository",
            "Unknown settings enum value for " + T::class.java.simpleName + ". Falling back to default.",
            error,
        )
        // Any parse failure, such as a stored name that is no longer a constant of T, makes
        // enumValueOf throw IllegalArgumentException. The failure is then logged, recorded as an
        // error and reported as a settings reset before the fallback is returned.
        CrashDiagnostics.recordError("AppSettingsRepository." + T::class.java.simpleName + ".safeEnum", error)
        RecoveryMonitor.report(RecoveryStatus.SETTINGS_RESET)
        // default may be null, so callers that pass null get null back and must supply their own
        // fallback, as the older routing-mode lookup in case 2 does.
        default
    }

/**
 * A suspend function object whose body is picked by caseId on each call; a field is read only by
 * the cases that use it, so the others can hold anything.
 */
class CoroutineTask(
    var payload: Any?,
    val dependency: Any?,
    val extra: Any?,
    val caseId: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves payload null. Cases 3, 4, 5 and 6 cast payload, so an instance built this way needs
     * payload assigned before invoke, or those casts fail.
     */
    constructor(dependency: Any?, extra: Any?, caseId: Int) : this(null, dependency, extra, caseId)

    // Each caseId is a separate coroutine body; cases 0, 1, 2 and 7 take their subject from the receiver.
    override suspend fun invoke(receiver: Any?): Any? {
        when (caseId) {
            // Starts two coroutines in the receiver scope with the same event scope and sink,
            // differing only in their last argument; only the second Job is returned.
            0 -> {
                val scope = receiver as CoroutineScope
                val eventScope = dependency as EventScope
                val sink = extra as SinkHolder
                scope.launch(block = LayoutNodeData(eventScope, sink, null, 1))
                return scope.launch(block = LayoutNodeData(eventScope, sink, null, 2))
            }
            1 -> {
                val prefs = receiver as BooleanSetter
                val baseMode = dependency as BaseRoutingMode
                // The base mode is written first. The override rules then come from stored rules
                // when they exist, or otherwise are rebuilt from the older separate split and
                // display keys.
                prefs.set(SettingsRepository.BASE_MODE_KEY, baseMode.name)
                val repository = extra as SettingsRepository
                val defaults = repository.defaults
                val rules: RoutingOverrideRules = if (SettingsRepository.hasOverrideRules(prefs)) {
                    SettingsRepository.readOverrideRules(repository, prefs)
                } else {
                    // A missing key and an unparsable name both end at the default split mode:
                    // safeEnum returns the default on a bad name, and the elvis covers the missing
                    // key.
                    val splitMode: AppSplitMode = (prefs.get(SettingsRepository.SPLIT_MODE_KEY) as String?)
                        ?.let { safeEnum(it, defaults.splitTunnel.mode) }
                        ?: defaults.splitTunnel.mode
                    // Missing app lists become empty sets, so the rebuilt rules never get null app
                    // sets.
                    val splitApps = (prefs.get(SettingsRepository.SPLIT_APPS_KEY) as Set<String>?) ?: emptySet()
                    val displayMode: DisplayMode = (prefs.get(SettingsRepository.DISPLAY_MODE_KEY) as String?)
                        ?.let { safeEnum(it, defaults.display.mode) }
                        ?: defaults.display.mode
                    val displayApps = (prefs.get(SettingsRepository.DISPLAY_APPS_KEY) as Set<String>?) ?: emptySet()
                    RoutingRules.createOverrideRules(splitMode, splitApps, displayMode, displayApps)
                }
                // Stores the combined routing mode derived from the new base mode and the rules,
                // so the two stored values agree.
                prefs.set(SettingsRepository.ROUTING_MODE_KEY, RoutingRules.resolveMode(baseMode, rules).name)
                return Unit
            }
            2 -> {
                val prefs = receiver as BooleanSetter
                val repository = dependency as SettingsRepository
                // The rules are saved first and read back below through readOverrideRules, so the
                // resolved mode uses exactly what was stored.
                SettingsRepository.writeOverrideRules(prefs, extra as RoutingOverrideRules)
                val defaults = repository.defaults
                // Because a default is passed, an unparsable base mode yields defaults.baseMode;
                // storedBase is null only when the key is absent.
                val storedBase = (prefs.get(SettingsRepository.BASE_MODE_KEY) as String?)
                    ?.let { safeEnum(it, defaults.baseMode) }
                val baseMode: BaseRoutingMode = storedBase ?: run {
                    // Older settings only kept the combined routing mode.
                    val routingMode = (prefs.get(SettingsRepository.ROUTING_MODE_KEY) as String?)
                        ?.let { safeEnum<RoutingMode>(it, null) }
                    // Example: with no base key but a stored combined mode, toBaseMode maps it to
                    // its base. If that name fails to parse, safeEnum returns null and
                    // defaults.baseMode is used.
                    if (routingMode != null) SettingsRepository.toBaseMode(routingMode) else defaults.baseMode
                }
                prefs.set(
                    SettingsRepository.ROUTING_MODE_KEY,
                    RoutingRules.resolveMode(baseMode, SettingsRepository.readOverrideRules(repository, prefs)).name,
                )
                return Unit
            }
            // Builds the routing app list: launcher apps first, then any selected or extra
            // packages not found among them.
            3 -> {
                val holder = payload as AppContextHolder
                val packageManager: PackageManager = holder.appContext.getPackageManager()
                val catalog = AutomaticRoutingCatalog.defaultCatalog
                val appContext: Context = holder.appContext
                val routingConfig = RoutingConfigs.buildRoutingConfig(catalog, appContext)
                val map = LinkedHashMap<String, InstalledApp>()
                val intent = Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER")
                // API 33 and above use the flags-object overload; older releases use the int
                // overload with no flags.
                val resolved: List<ResolveInfo> = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0L))
                } else packageManager.queryIntentActivities(intent, 0)
                val launchable = ArrayList<ApplicationInfo>()
                for (item in resolved) {
                    val applicationInfo: ApplicationInfo? = item.activityInfo?.applicationInfo
                    if (applicationInfo != null) launchable.add(applicationInfo)
                }
                // Several launcher activities can share a package; the set keeps only the first
                // ApplicationInfo per package, in query order.
                val seenPackages = HashSet<String>()
                val uniqueApps = ArrayList<ApplicationInfo>()
                for (info in launchable) {
                    if (seenPackages.add(info.packageName)) {
                        uniqueApps.add(info)
                    }
                }
                for (info in uniqueApps) {
                    val packageName = info.packageName
                    // The app's own package is left out of the list, here and in the second pass.
                    if (packageName == holder.appContext.getPackageName()) continue
                    val appPackage = info.packageName
                    // A null or blank label falls back to the package name, so every entry has a
                    // visible name.
                    var label: String = info.loadLabel(packageManager)?.toString() ?: ""
                    if (label.isBlank()) label = info.packageName
                    // Bit value 1 in flags is ApplicationInfo.FLAG_SYSTEM.
                    val isSystem = (info.flags and 1) != 0
                    val app = InstalledApp(appPackage, label, isSystem, false)
                    // The map is keyed by package name and keeps insertion order.
                    map.put(packageName, app)
                }
                val selectedPackages = dependency as Set<String>
                val extraPackages = extra as Set<String>
                val combined = LinkedHashSet<String>()
                // Selected packages come before extra ones, and the LinkedHashSet drops names that
                // appear in both.
                combined.addAll(selectedPackages)
                combined.addAll(extraPackages)
                for (packageName in combined) {
                    if (packageName == holder.appContext.getPackageName()) continue
                    // Packages already found as launchable are skipped, so only packages without a
                    // launcher entry are looked up here.
                    if (map.containsKey(packageName)) continue
                    val info: ApplicationInfo? = try {
                        if (Build.VERSION.SDK_INT >= 33) {
                            packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(128L))
                        } else packageManager.getApplicationInfo(packageName, 128)
                    } catch (ex: Throwable) { null }
                    var label: String = info?.loadLabel(packageManager)?.toString() ?: ""
                    if (label.isBlank()) label = packageName
                    val isSystem = info != null && (info.flags and 1) != 0
                    val app = InstalledApp(packageName, label, isSystem, info == null)
                    map.put(packageName, app)
                }
                val collection = map.values
                val apps = collection.asSequence()
                val extraSet = extra as Set<String>
                val selectedSet = dependency as Set<String>
                // The transform gets the extra set, the selected set and the routing config. The
                // ordering stacks two ConfigPriorityComparator layers over a base comparator, and
                // both layers see the full map before the sequence is collected.
                val appTransform = SettingsScreenLambda(extraSet, selectedSet, routingConfig, 0)
                val transformed = SequenceOwner(apps, appTransform, 4)
                val baseOrder = SortComparator(2)
                val comparator = ConfigPriorityComparator(ConfigPriorityComparator(baseOrder, map, 0), map, 1)
                val ordering = OrderingStep(comparator, 2)
                return SequenceCollector.collect(SequenceOwner(transformed, ordering, 2))
            }
            4 -> {
                // Each observed navigation entry that is neither on the back stack nor in the
                // pending set is marked complete; entries that are still shown or pending are left
                // alone.
                val entries = (payload as ObservableValue).value as Set<NavigationState>
                val navigator = dependency as NavigationController
                val pending = extra as NavigationSet
                for (entry in entries) {
                    if (!(navigator.state().backStack.source.value as List<*>).contains(entry) && !pending.contains(entry)) {
                        navigator.state().markComplete(entry)
                    }
                }
                return Unit
            }
            5 -> {
                // Acts only when the observed flag is true. It calls b with false and the key
                // openPurchaseAfterLogin on the saved state, then opens purchase.
                if ((extra as ObservableValue).value as Boolean) {
                    ((payload as NavigationState).savedState.value as androidx.lifecycle.t0_2)
                        .b(false, "openPurchaseAfterLogin")
                    (dependency as MainViewModel).openPurchase(null)
                }
                return Unit
            }
            6 -> {
                val checkoutUrl = (payload as ManagedVpnUiState).checkoutUrl
                // Does nothing when there is no checkout URL.
                if (checkoutUrl != null) {
                    val opener = dependency as UrlOpener
                    val viewModel = extra as SignInViewModel
                    opener.open(checkoutUrl)
                    val uiState = viewModel.uiState
                    var current = uiState.value
                    // After the URL is opened, checkoutUrl is cleared so the same URL is not
                    // opened again. When compareAndSet fails because the state changed in between,
                    // the loop retries with the latest value, so a concurrent update's other
                    // fields are kept.
                    while (!uiState.compareAndSet(current, current.copy(checkoutUrl = null))) {
                        current = uiState.value
                    }
                }
                return Unit
            }
            else -> {
                // Every caseId outside 0 to 6 lands here.
                val status = receiver as TunnelStatus
                val service = extra as MarkVpnQuickSettingsTileService
                // A tile refresh failure is logged and recorded but not rethrown, and the case
                // still returns Unit.
                val result = runCatching {
                    service.refreshTile(status)
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    CrashDiagnostics.log("TileSync.failed")
                    CrashDiagnostics.recordError("TileSync.refresh", error)
                }
                return Unit
            }
        }
    }
}
