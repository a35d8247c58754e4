/*
 * Implements a single FlowCollector whose emit behaviour is chosen by the integer kind, so one
 * class serves many unrelated collections. Each branch casts first, second and the emitted value
 * to the types it expects. A kind paired with the wrong objects fails with ClassCastException on
 * its first emission. Some branches change each value and forward it to a downstream collector
 * held in first. Others only write into shared state such as Ref holders, Compose states or the
 * VPN service. Branches 2 and 3 can leave emit by throwing, and branch 4 keeps the previous
 * network state in a Ref between emissions.
 */
package app.settings3

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.Preferences
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.crashreport.CrashDiagnostics
import locale.AppLanguage
import app.model.profile.ConnectionProfile
import app.profiles.ProfileSelection
import app.vpn2.AppSettings
import app.vpn2.AppSplitMode
import app.vpn2.AppSplitTunnelingSettings
import app.settings.model.ConnectionOptions
import app.vpn2.DnsMode
import app.settings.model.DomainSplitMode
import app.vpn2.DomainSplitTunnelingSettings
import app.vpn2.ExternalPolicy
import app.settings.model.RoutingDefaults
import app.vpn2.RoutingMode
import app.settings.model.RoutingPreset
import app.settings.model.SelectionMode
import app.settings.model.ThemeMode
import app.settings.model.TransportMode
import app.vpn.ReconnectLaunch
import app.vpn.RuntimeState
import app.vpn.UnderlyingNetworkMonitor
import app.vpn.UnderlyingNetworkState
import app.vpn.VpnState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.MarkVpnService
import androidx.compose.runtime.MutableFloatState

/**
 * Collector shared by several flow collections; [kind] selects the branch and
 * [first] / [second] hold the values that branch works with.
 */
class CoroutineBranches(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : FlowCollector<Any?> {

    /**
     * Builds the kind 2 collector. The downstream goes into first and the predicate into second,
     * the reverse of the parameter order, and branch 2 casts them back in that same layout.
     */
    constructor(predicate: TakeWhilePredicate, downstream: FlowCollector<Any?>) : this(2, downstream, predicate)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // A kind outside 0 to 11 is not rejected; it falls into the else branch and is handled as
        // the active-list case.
        when (kind) {
            0 -> {
                // Rebuilds a full AppSettings from one Preferences snapshot and emits it
                // downstream, so each snapshot yields one settings object. The repository in
                // second supplies defaults for every absent key.
                val repo = second as AppSettingsRepository
                val defaults = repo.defaults
                val downstream = first as FlowCollector<Any?>
                val prefs = value as Preferences

                val appSplitModeRaw = prefs[AppSettingsRepository.APP_SPLIT_MODE]
                val appSplitMode = if (appSplitModeRaw != null) {
                    // Stored enums are read by name. An absent key gives the default quietly. A
                    // name that valueOf rejects is logged, recorded in CrashDiagnostics, tracked
                    // as SETTINGS_RESET and replaced by the default. The same pattern repeats for
                    // each enum below.
                    runCatching { AppSplitMode.valueOf(appSplitModeRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + AppSplitMode::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + AppSplitMode::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.appSplitTunneling.mode
                    }
                } else {
                    defaults.appSplitTunneling.mode
                }
                // A missing package set becomes an empty set rather than the default settings'
                // set, and the domain set below works the same way.
                val appPackages = prefs[AppSettingsRepository.APP_SPLIT_PACKAGES] ?: emptySet()

                val domainSplitModeRaw = prefs[AppSettingsRepository.DOMAIN_SPLIT_MODE]
                val domainSplitMode = if (domainSplitModeRaw != null) {
                    runCatching { DomainSplitMode.valueOf(domainSplitModeRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + DomainSplitMode::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + DomainSplitMode::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.domainSplitTunneling.mode
                    }
                } else {
                    defaults.domainSplitTunneling.mode
                }
                val domains = prefs[AppSettingsRepository.DOMAIN_SPLIT_DOMAINS] ?: emptySet()

                val storedPresetRaw = prefs[AppSettingsRepository.ROUTING_PRESET]
                // This preset only feeds resolveMode below; the preset placed in the result is
                // resolved separately further down.
                val storedPreset = if (storedPresetRaw != null) {
                    runCatching { RoutingPreset.valueOf(storedPresetRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + RoutingPreset::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + RoutingPreset::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.routingPreset
                    }
                } else {
                    defaults.routingPreset
                }

                val storedRules = AppSettingsRepository.readRoutingRules(repo, prefs)

                // A missing or unreadable routing mode is derived from the split tunneling settings.
                val routingModeRaw = prefs[AppSettingsRepository.ROUTING_MODE]
                // Unreadable values become null instead of a default, so the elvis falls through
                // to resolveMode, which also receives storedPreset. A valid stored mode always
                // wins over the split tunneling settings.
                val routingMode = (if (routingModeRaw != null) {
                    runCatching { RoutingMode.valueOf(routingModeRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + RoutingMode::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + RoutingMode::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        null
                    }
                } else {
                    null
                }) ?: RoutingDefaults.resolveMode(appSplitMode, appPackages, domainSplitMode, domains, storedPreset)

                val routingPresetRaw = prefs[AppSettingsRepository.ROUTING_PRESET]
                // The same key is read again, but here a missing or bad value falls back to
                // presetFor(routingMode) instead of defaults.routingPreset. Example: with no
                // ROUTING_PRESET stored, resolveMode sees defaults.routingPreset, yet the result
                // carries presetFor of whichever mode came out.
                val routingPreset = (if (routingPresetRaw != null) {
                    runCatching { RoutingPreset.valueOf(routingPresetRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + RoutingPreset::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + RoutingPreset::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        null
                    }
                } else {
                    null
                }) ?: AppSettingsRepository.presetFor(routingMode)

                // Stored rules are used only when hasCustomRoutingRules reports them. Otherwise
                // rules are regenerated from the current split tunneling values, so editing the
                // app or domain lists changes the default rules.
                val routingRules = if (AppSettingsRepository.hasCustomRoutingRules(prefs)) {
                    storedRules
                } else {
                    RoutingDefaults.defaultRules(appSplitMode, appPackages, domainSplitMode, domains)
                }

                val languageCode = prefs[AppSettingsRepository.LANGUAGE]
                // A stored code that matches no AppLanguage gives SYSTEM, not defaults.language;
                // only an absent key uses the default. Unknown codes are not reported the way bad
                // enum names are.
                val language = if (languageCode != null) {
                    AppLanguage.entries.firstOrNull { it.code == languageCode } ?: AppLanguage.SYSTEM
                } else {
                    defaults.language
                }

                val themeModeRaw = prefs[AppSettingsRepository.THEME_MODE]
                val themeMode = if (themeModeRaw != null) {
                    runCatching { ThemeMode.valueOf(themeModeRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + ThemeMode::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + ThemeMode::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.themeMode
                    }
                } else {
                    defaults.themeMode
                }

                val autoSelection = prefs[AppSettingsRepository.AUTO_SELECTION]
                // The stored boolean has three states: true gives AUTO, false gives MANUAL, and
                // absent gives the default mode.
                val selectionMode = when (autoSelection) {
                    true -> SelectionMode.AUTO
                    false -> SelectionMode.MANUAL
                    null -> defaults.selectionMode
                }

                val selectedServerRaw = prefs[AppSettingsRepository.SELECTED_SERVER]
                // Blank ids count as no selection, so "" or "  " become null; region and endpoint
                // follow the same rule.
                val selectedServer = if (selectedServerRaw != null && !selectedServerRaw.isBlank()) selectedServerRaw else null
                val selectedRegionRaw = prefs[AppSettingsRepository.SELECTED_REGION]
                val selectedRegion = if (selectedRegionRaw != null && !selectedRegionRaw.isBlank()) selectedRegionRaw else null
                val selectedEndpointRaw = prefs[AppSettingsRepository.SELECTED_ENDPOINT]
                val selectedEndpoint = if (selectedEndpointRaw != null && !selectedEndpointRaw.isBlank()) selectedEndpointRaw else null

                val dnsModeRaw = prefs[AppSettingsRepository.DNS_MODE]
                val dnsMode = if (dnsModeRaw != null) {
                    runCatching { DnsMode.valueOf(dnsModeRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + DnsMode::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + DnsMode::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.dnsMode
                    }
                } else {
                    defaults.dnsMode
                }

                val transportModeRaw = prefs[AppSettingsRepository.TRANSPORT_MODE]
                val transportMode = if (transportModeRaw != null) {
                    runCatching { TransportMode.valueOf(transportModeRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + TransportMode::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + TransportMode::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.transportMode
                    }
                } else {
                    defaults.transportMode
                }

                val appSplitTunneling = AppSplitTunnelingSettings(appSplitMode, appPackages)
                val domainSplitTunneling = DomainSplitTunnelingSettings(domainSplitMode, domains)

                // Each connection option falls back to its own default on its own, so a partly
                // written set mixes stored and default values.
                val allowLan = prefs[AppSettingsRepository.ALLOW_LAN] ?: defaults.connectionOptions.allowLan
                val blockIpv6 = prefs[AppSettingsRepository.BLOCK_IPV6] ?: defaults.connectionOptions.blockIpv6
                val killSwitch = prefs[AppSettingsRepository.KILL_SWITCH] ?: defaults.connectionOptions.killSwitch
                val autoReconnect = prefs[AppSettingsRepository.AUTO_RECONNECT] ?: defaults.connectionOptions.autoReconnect
                val connectionOptions = ConnectionOptions(allowLan, blockIpv6, killSwitch, autoReconnect)

                val connectOnBoot = prefs[AppSettingsRepository.CONNECT_ON_BOOT] ?: defaults.connectOnBoot
                val showNotifications = prefs[AppSettingsRepository.SHOW_NOTIFICATIONS] ?: defaults.showNotifications
                val analyticsEnabled = prefs[AppSettingsRepository.ANALYTICS_ENABLED] ?: defaults.analyticsEnabled
                val crashReportingEnabled = prefs[AppSettingsRepository.CRASH_REPORTING_ENABLED] ?: defaults.crashReportingEnabled
                val hapticsEnabled = prefs[AppSettingsRepository.HAPTICS_ENABLED] ?: defaults.hapticsEnabled
                // Override rules are never read from preferences; they always come from defaults.
                val overrideRules = defaults.overrideRules

                val externalPolicyRaw = prefs[AppSettingsRepository.EXTERNAL_POLICY]
                val externalPolicy = if (externalPolicyRaw != null) {
                    runCatching { ExternalPolicy.valueOf(externalPolicyRaw) }.getOrElse { error ->
                        Log.w("AppSettingsRepository",
                                "Unknown settings enum value for " + ExternalPolicy::class.java.simpleName
                                        + ". Falling back to default.", error)
                        CrashDiagnostics.recordError("AppSettingsRepository." + ExternalPolicy::class.java.simpleName + ".safeEnum", error)
                        Analytics.track(AnalyticsEvent.SETTINGS_RESET)
                        defaults.externalPolicy
                    }
                } else {
                    defaults.externalPolicy
                }

                // Arguments are positional, so their order must match the AppSettings constructor.
                // Swapping two Booleans such as analyticsEnabled and crashReportingEnabled would
                // still compile.
                val result = AppSettings(language, themeMode, selectionMode, selectedServer, selectedRegion,
                        selectedEndpoint, routingMode, routingRules, dnsMode, transportMode, appSplitTunneling,
                        domainSplitTunneling, routingPreset, connectionOptions, connectOnBoot, showNotifications,
                        analyticsEnabled, crashReportingEnabled, hapticsEnabled, overrideRules, externalPolicy)
                downstream.emit(result)
            }

            1 -> {
                // Takes the new value's a and the current one read from first via d. When n7.a_2.K
                // accepts both and i1.c_2.e gives different results, i0.z_2 is launched in the
                // scope from second; otherwise first.e receives the new value at once.
                val target = (value as i1.c_2).a
                val animatable = first as t.c_2
                if (n7.a_2.K((animatable.d() as i1.c_2).a) && n7.a_2.K(target)
                        && i1.c_2.e((animatable.d() as i1.c_2).a) != i1.c_2.e(target)) {
                    (second as CoroutineScope).launch(block = i0.z_2(animatable, target, null, 0))
                } else {
                    animatable.e(i1.c_2(target))
                }
            }

            2 -> {
                val outf = first as FlowCollector<Any?>
                val predicate = second as TakeWhilePredicate
                // Values pass through while the predicate holds. The first value that fails is
                // never forwarded, and for it emit ends by throwing what jc.a_2 builds from this
                // collector instead of returning.
                val matched = predicate(value)
                if (matched) {
                    outf.emit(value)
                } else {
                    throw jc.a_2(this)
                }
            }

            3 -> {
                val predicate = first as suspend (Any?) -> Boolean
                // Non-matching values return normally and are dropped. The first match is written
                // into the Ref from second before the throw, so it is already stored by the time
                // emit exits.
                val matched = predicate(value)
                if (matched) {
                    val ref = second as Ref.ObjectRef<Any?>
                    ref.element = value
                    throw jc.a_2(this)
                }
            }

            4 -> {
                // Runs once per underlying network state. The Ref in second holds the previous
                // state between emissions and is null before the first one.
                val result = value as UnderlyingNetworkState
                val previousNetwork = second as Ref.ObjectRef<UnderlyingNetworkState?>
                CrashDiagnostics.log("ReconnectMonitor.tick")
                val service = first as MarkVpnService
                val available = result.isAvailable
                // Availability is published first, whether or not a tunnel exists.
                service.statusFlow.value = available
                val delivered: Boolean
                // With no tunnel descriptor there is nothing to update. The networks count as
                // delivered and cannot trigger a relaunch on their own.
                if (service.tunDescriptor == null) {
                    delivered = true
                } else {
                    val networks = UnderlyingNetworkMonitor.collectNetworks().toTypedArray()
                    // delivered is false both when setUnderlyingNetworks returns false and when it
                    // throws. Either case forces the relaunch check below while the VPN is
                    // RUNNING.
                    delivered = runCatching { service.setUnderlyingNetworks(networks) }.fold(
                            onSuccess = { updated ->
                                if (!updated) {
                                    Log.w("MarkVpnService", "Android rejected the updated VPN underlying-network set")
                                }
                                updated
                            },
                            onFailure = { error ->
                                Log.w("MarkVpnService", "Unable to update VPN underlying networks", error)
                                false
                            })
                }
                val previousValue = previousNetwork.element
                // A change of network while RUNNING starts a new session. The epoch increments,
                // traffic must be verified again, and the service shows connecting both in its
                // runtime state and in its foreground notification. The first emission never does
                // this, because previousValue is null.
                if (previousValue != null && previousValue != result
                        && MarkVpnService.stateHolder.state.value == VpnState.RUNNING) {
                    service.sessionEpoch += 1L
                    service.trafficVerified = false
                    service.reportRuntimeState(RuntimeState.RUNNING, service.getString(R.string.vpn_notification_connecting))
                    service.startTrafficUpdates()
                    val sessionName = service.sessionName
                    val connecting = service.getString(R.string.vpn_notification_connecting)
                    service.enterForeground(sessionName, connecting)
                }
                // Three transitions count as recovery, and each needs a previous state: a changed
                // state that is available, unavailable to available, and unvalidated to validated.
                // Example: previous isAvailable=false and new isAvailable=true make both
                // reconnected and availabilityRestored true.
                val reconnected = previousValue != null && previousValue != result && available
                val availabilityRestored = previousValue != null && !previousValue.isAvailable && available
                val validationLinkRecovered = previousValue != null && !previousValue.isValidated && result.isValidated
                if ((reconnected || availabilityRestored || validationLinkRecovered || !delivered)
                        && MarkVpnService.stateHolder.state.value == VpnState.RUNNING) {
                    // The previous health watch job is cancelled, and the field is then replaced
                    // by a fresh ReconnectMonitor task.
                    service.healthWatchJob?.cancel(null)
                    service.healthWatchJob = service.launchTask("ReconnectMonitor", ReconnectLaunch(service, null, 3))
                }
                // The state is stored last, so every comparison above saw the state from the
                // previous emission.
                previousNetwork.element = result
            }

            5 -> {
                // For an x.m_2 event, s.o is created from s.n on first use and cached, and the
                // value it produces is stored in s.p. x.n_2 and x.l_2 call d on whatever s.p holds
                // and do nothing when it is null. Every other event goes to s.b.e with the scope
                // from second.
                val event = value as x.i_2
                val s = first as l0.a_2
                if (event is x.m_2) {
                    var builder = s.o
                    if (builder == null) {
                        builder = l0.t_2.a(s.n)
                        s.o = builder
                    }
                    val holder = builder.a(s)
                    holder.b(event, s.c, s.r, s.s, (s.e.value as j1.v_2).a, (s.f.value as l0.f_2).d, s.t)
                    s.p.value = holder
                } else if (event is x.n_2) {
                    val result = s.p.value as l0.n_2?
                    result?.d()
                } else if (event is x.l_2) {
                    val result = s.p.value as l0.n_2?
                    result?.d()
                } else {
                    s.b.e(event, second as CoroutineScope)
                }
            }

            6 -> {
                // x.o_2 events go to L0 when h.C is set and to h.D otherwise. All other events go
                // to h.z, which is built once from h.y and h.v, and a2.f_2.n(h) is called only on
                // that first build.
                val event = value as x.i_2
                val h = first as l0.p_2
                if (event is x.o_2) {
                    if (h.C) {
                        h.L0(event)
                    } else {
                        h.D.a(event)
                    }
                } else {
                    var w = h.z
                    if (w == null) {
                        w = l0.v_2(h.y, h.v)
                        a2.f_2.n(h)
                        h.z = w
                    }
                    w.e(event, second as CoroutineScope)
                }
            }

            7 -> {
                // Passes each value, together with second, to first.c; this branch keeps no state
                // of its own.
                val w = value as l5.c_2
                val r = first as l5.e_2
                r.c(second as p5.m_2, w)
            }

            8 -> {
                val event = value as x.i_2
                // Keeps a running count in the IntRef: x.m_2 adds one, and x.n_2 and x.l_2
                // subtract one. ref.w is written, and a2.f_2.o called, only when count > 0 flips.
                // Example: m, m, n gives counts 1, 2, 1 with one write at the first step; a
                // further l gives 0 and a second write.
                val alive = first as Ref.IntRef
                if (event is x.m_2) {
                    alive.element += 1
                } else if (event is x.n_2) {
                    alive.element -= 1
                } else if (event is x.l_2) {
                    alive.element -= 1
                }
                val next = alive.element > 0
                val ref = second as m0.w5_2
                if (ref.w != next) {
                    ref.w = next
                    a2.f_2.o(ref)
                }
            }

            9 -> {
                // An x.m_2 event is replaced by a new x.m_2 built from i1.c_2.g of the event's a
                // and inner.a, and stored in inner.b under the original event. An x.n_2 or x.l_2
                // event is looked up by its a; if found, it is rewrapped around the stored one and
                // the entry is removed. Otherwise it passes on unchanged. Every event is emitted
                // to first.
                val inner = second as n0.v_2
                val map = inner.b
                var event = value as x.i_2
                if (event is x.m_2) {
                    val tracked = x.m_2(i1.c_2.g(event.a, inner.a))
                    map.put(event, tracked)
                    event = tracked
                } else if (event is x.n_2) {
                    val tracked = map.remove(event.a) as x.m_2?
                    if (tracked != null) {
                        event = x.n_2(tracked)
                    }
                } else if (event is x.l_2) {
                    val tracked = map.remove(event.a) as x.m_2?
                    if (tracked != null) {
                        event = x.l_2(tracked)
                    }
                }
                (first as FlowCollector<Any?>).emit(event)
            }

            10 -> {
                // Emits the first profile whose id equals the selection's profileId, or null when
                // the list is empty or nothing matches. Each element up to the match is cast to
                // ConnectionProfile, so any other element type throws.
                var matched: Any? = null
                val iterator = (value as List<*>).iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    val profile = element as ConnectionProfile
                    if (profile.id == (second as ProfileSelection).profileId) {
                        matched = element
                        break
                    }
                }
                (first as FlowCollector<Any?>).emit(matched)
            }

            11 -> {
                // Each value sets the Boolean state in first to true and passes its c_3 to i on
                // the float state in second.
                val flag = value as c.b_2
                (first as MutableState<Boolean>).value = true
                (second as MutableFloatState).i(flag.c_3)
            }

            else -> {
                // Adds x.d_2 events to the list in first, and for x.e_2 removes the element held
                // in its a. The Boolean state in second is true while the list is non-empty.
                // ArrayList.remove drops one equal occurrence, so an element added twice needs two
                // removals.
                val event = value as x.i_2
                val active = first as ArrayList<Any?>
                if (event is x.d_2) {
                    active.add(event)
                } else if (event is x.e_2) {
                    active.remove(event.a)
                }
                (second as MutableState<Boolean>).value = !active.isEmpty()
            }
        }
    }
}
