/*
 * Renders one block of a VPN settings list inside a lazy list item, and kind chooses which block.
 * invoke reads the current settings from stateHolder. It then builds or reuses remembered callback
 * objects that forward changes to viewModel, and passes the values and callbacks to an AppUiUtils
 * section composable. Each callback is stored in the composer slot of its own replace group with a
 * fixed key, so later recompositions reuse the same instance while viewModel is unchanged. When
 * the change bits allow it and the composer is skipping, the whole body is skipped instead.
 */
package app.settings4

import app.billing.ScreenActionHandler
import app.vpn2.AppSettings
import app.vpn2.DnsMode
import references.ToggleReference
import remote.v2.ProviderSwitch
import app.ui.util.AppUiUtils
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.State

/**
 * Acts as the content lambda of one lazy list item, taking a LazyItemScope, the Composer and the
 * changed bitmask. stateHolder is typed State<*> because kinds 0 to 3, kind 5 and the default
 * branch read AppSettings from it, while kind 4 reads TunnelSettingsRecoveryState. A holder of the
 * wrong type fails with ClassCastException at the first cast. kind is fixed at construction, so
 * one instance always renders the same block.
 */
class VpnSettingsItems(
    val viewModel: VpnSettingsViewModel,
    val stateHolder: State<*>,
    val kind: Int
) : Function3<LazyItemScope, Composer, Int, Any?> {

    /**
     * Always returns Unit, whichever branch runs, and lazyItem is never used. Any kind other than
     * 0 to 5, negative numbers included, falls into the else branch and renders the always-on
     * compat section.
     */
    override fun invoke(lazyItem: LazyItemScope, composer: Composer, changed: Int): Any? {
        val c = composer
        val intValue = changed
        // A slot equal to this value gets a new reference even when c.changedInstance(viewModel) is false.
        val empty = Composer.Empty

        return when (kind) {
            // 0: Toggle Basic (Auto-Reconnect, Auto-Connect)
            0 -> {
                // The mask keeps bits 0x10 and 0x01. changed = 0x10 gives 0x10 and may take the
                // skip branch, while 0x11 or 0x00 never does. The skip branch also needs c.skipping to
                // be true. Every kind repeats this same test.
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    // The settings are read through stateHolder.value during composition, so a
                    // change to that State invalidates and reruns this lambda. Each field is read
                    // with its own cast of the same value.
                    val autoReconnect = (stateHolder.value as AppSettings).autoReconnect
                    val autoConnectOnLaunch = (stateHolder.value as AppSettings).autoConnectOnLaunch
                    // Each c.startReplaceGroup call is closed by c.p(false) before the next c.startReplaceGroup opens. Keep them
                    // paired and in this order.
                    c.startReplaceGroup(1799583078)
                    val reconnectChanged = c.changedInstance(viewModel)
                    // rememberedValue returns whatever is stored at this position of the current
                    // group. Pairing it with updateRememberedValue on the same path is what lets
                    // the next composition find the stored reference here.
                    var autoReconnectRef = c.rememberedValue()
                    // The reference is rebuilt only when c.changedInstance(viewModel) is true or the slot is
                    // still empty. Otherwise the stored one is reused as is, bound to whichever
                    // viewModel it was built with.
                    if (reconnectChanged || autoReconnectRef == empty) {
                        // This kind builds ToggleReference instances (kinds 28 and 29). Kind 5
                        // builds VpnSettingsToggleRef kinds 7 and 8 for the same setters, under
                        // its own c.startReplaceGroup keys.
                        autoReconnectRef = ToggleReference(1, viewModel, VpnSettingsViewModel::class.java, "setAutoReconnect", "setAutoReconnect(Z)V", 0, 28)
                        c.updateRememberedValue(autoReconnectRef)
                    }
                    // The slot is typed Any?, so it is cast to the Boolean callback type that
                    // ConnectionSettingsSection takes.
                    val onAutoReconnectChange = autoReconnectRef as (Boolean) -> Unit
                    c.p(false)
                    c.startReplaceGroup(1799585356)
                    val autoConnectChanged = c.changedInstance(viewModel)
                    var autoConnectRef = c.rememberedValue()
                    if (autoConnectChanged || autoConnectRef == empty) {
                        autoConnectRef = ToggleReference(1, viewModel, VpnSettingsViewModel::class.java, "setAutoConnectOnLaunch", "setAutoConnectOnLaunch(Z)V", 0, 29)
                        c.updateRememberedValue(autoConnectRef)
                    }
                    val onAutoConnectChange = autoConnectRef as (Boolean) -> Unit
                    c.p(false)
                    // Both callbacks come from the two groups above, so recomposing with the same
                    // viewModel hands this section the same instances as before.
                    AppUiUtils.ConnectionSettingsSection(autoReconnect, autoConnectOnLaunch, onAutoReconnectChange, onAutoConnectChange, c, 0)
                }
                Unit
            }
            // 1: Toggle Network (IPv6, Bypass LAN)
            1 -> {
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    // bypassLan is read from the nested advancedFlags object, while ipv6Enabled
                    // sits on AppSettings itself.
                    val ipv6Enabled = (stateHolder.value as AppSettings).ipv6Enabled
                    val bypassLan = (stateHolder.value as AppSettings).advancedFlags.bypassLan
                    c.startReplaceGroup(1799594461)
                    val ipv6Changed = c.changedInstance(viewModel)
                    var ipv6Ref = c.rememberedValue()
                    if (ipv6Changed || ipv6Ref == empty) {
                        // The last argument 0 selects the setIpv6 branch of
                        // VpnSettingsToggleRef.invoke. Toggle kinds 0 to 6 are spread over the
                        // branches for kinds 1 to 3 here, and each group uses its own number.
                        ipv6Ref = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setIpv6", "setIpv6(Z)V", 0, 0)
                        c.updateRememberedValue(ipv6Ref)
                    }
                    val onIpv6Change = ipv6Ref as (Boolean) -> Unit
                    c.p(false)
                    c.startReplaceGroup(1799596386)
                    val bypassLanChanged = c.changedInstance(viewModel)
                    var bypassLanRef = c.rememberedValue()
                    if (bypassLanChanged || bypassLanRef == empty) {
                        bypassLanRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setBypassLan", "setBypassLan(Z)V", 0, 1)
                        c.updateRememberedValue(bypassLanRef)
                    }
                    val onBypassLanChange = bypassLanRef as (Boolean) -> Unit
                    c.p(false)
                    AppUiUtils.NetworkSettingsSection(ipv6Enabled, bypassLan, onIpv6Change, onBypassLanChange, c, 0)
                }
                Unit
            }
            // 2: Always-on compat toggle
            2 -> {
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val alwaysOnVpnCompat = (stateHolder.value as AppSettings).alwaysOnVpnCompat
                    c.startReplaceGroup(1799603207)
                    val alwaysOnChanged = c.changedInstance(viewModel)
                    var alwaysOnRef = c.rememberedValue()
                    if (alwaysOnChanged || alwaysOnRef == empty) {
                        // Toggle kind 2 calls setAlwaysOnCompat directly on the view model, and
                        // the default branch below builds the same call as toggle kind 9.
                        alwaysOnRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setAlwaysOnCompat", "setAlwaysOnCompat(Z)V", 0, 2)
                        c.updateRememberedValue(alwaysOnRef)
                    }
                    val onAlwaysOnChange = alwaysOnRef as (Boolean) -> Unit
                    c.p(false)
                    AppUiUtils.SecuritySettingsSection(alwaysOnVpnCompat, onAlwaysOnChange, c, 0)
                }
                Unit
            }
            // 3: DNS mode and advanced toggles
            3 -> {
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val dnsMode = (stateHolder.value as AppSettings).dnsMode
                    val strictRoute = (stateHolder.value as AppSettings).advancedFlags.strictRoute
                    val hijackDns = (stateHolder.value as AppSettings).advancedFlags.hijackDns
                    val trafficSniffing = (stateHolder.value as AppSettings).advancedFlags.trafficSniffing
                    c.startReplaceGroup(1799619117)
                    // This slot has no changedInstance check, so ProviderSwitch(9) is built only
                    // once, when the slot is empty. It is kept while the group stays in the
                    // composition, even if viewModel changes, and it is not given viewModel.
                    var providerSwitch = c.rememberedValue()
                    if (providerSwitch == empty) {
                        providerSwitch = ProviderSwitch(9)
                        c.updateRememberedValue(providerSwitch)
                    }
                    c.p(false)
                    c.startReplaceGroup(1799620480)
                    val dnsModeChanged = c.changedInstance(viewModel)
                    var dnsModeRef = c.rememberedValue()
                    if (dnsModeChanged || dnsModeRef == empty) {
                        // Toggle kind 3 takes a DnsMode rather than a Boolean, so its reference is
                        // cast to a DnsMode callback below.
                        dnsModeRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setDnsMode", "setDnsMode(Lsite/elrivan/mobilevpn/core/model/DnsMode;)V", 0, 3)
                        c.updateRememberedValue(dnsModeRef)
                    }
                    val onDnsModeChange = dnsModeRef as (DnsMode) -> Unit
                    c.p(false)
                    c.startReplaceGroup(1799622564)
                    val strictRouteChanged = c.changedInstance(viewModel)
                    var strictRouteRef = c.rememberedValue()
                    if (strictRouteChanged || strictRouteRef == empty) {
                        strictRouteRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setStrictRoute", "setStrictRoute(Z)V", 0, 4)
                        c.updateRememberedValue(strictRouteRef)
                    }
                    val onStrictRouteChange = strictRouteRef as (Boolean) -> Unit
                    c.p(false)
                    c.startReplaceGroup(1799624706)
                    val hijackDnsChanged = c.changedInstance(viewModel)
                    var hijackDnsRef = c.rememberedValue()
                    if (hijackDnsChanged || hijackDnsRef == empty) {
                        hijackDnsRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setHijackDns", "setHijackDns(Z)V", 0, 5)
                        c.updateRememberedValue(hijackDnsRef)
                    }
                    val onHijackDnsChange = hijackDnsRef as (Boolean) -> Unit
                    c.p(false)
                    c.startReplaceGroup(1799626984)
                    val trafficSniffingChanged = c.changedInstance(viewModel)
                    var trafficSniffingRef = c.rememberedValue()
                    if (trafficSniffingChanged || trafficSniffingRef == empty) {
                        trafficSniffingRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setTrafficSniffing", "setTrafficSniffing(Z)V", 0, 6)
                        c.updateRememberedValue(trafficSniffingRef)
                    }
                    // trafficSniffingRef gets no local callback name like the others and is cast
                    // inline in the call below.
                    c.p(false)
                    // The arguments follow the section's order: the DNS mode and three flag
                    // values, then providerSwitch as a no-argument callback, then the four setters
                    // in the same order as their groups above.
                    AppUiUtils.AdvancedSettingsSection(false, dnsMode, strictRoute, hijackDns, trafficSniffing, providerSwitch as () -> Unit, onDnsModeChange, onStrictRouteChange, onHijackDnsChange, trafficSniffingRef as (Boolean) -> Unit, c, 1572918)
                }
                Unit
            }
            // 4: Local state reset
            4 -> {
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    // Only this kind reads a TunnelSettingsRecoveryState from stateHolder, and it
                    // hands the whole object to ResetDialog instead of picking fields.
                    val value = stateHolder.value as TunnelSettingsRecoveryState
                    c.startReplaceGroup(1799633581)
                    // As in the kind 3 branch, ProviderSwitch(9) is remembered once per slot. Here
                    // it sits under its own group key, so the two branches keep separate
                    // instances.
                    var providerSwitch = c.rememberedValue()
                    if (providerSwitch == empty) {
                        providerSwitch = ProviderSwitch(9)
                        c.updateRememberedValue(providerSwitch)
                    }
                    c.p(false)
                    c.startReplaceGroup(1799635244)
                    val resetChanged = c.changedInstance(viewModel)
                    var resetRef = c.rememberedValue()
                    if (resetChanged || resetRef == empty) {
                        // ScreenActionHandler is built with arity 0 for the no-argument
                        // requestLocalStateReset, so it is cast to () -> Unit below.
                        resetRef = ScreenActionHandler(0, viewModel, VpnSettingsViewModel::class.java, "requestLocalStateReset", "requestLocalStateReset()V", 0, 11)
                        c.updateRememberedValue(resetRef)
                    }
                    c.p(false)
                    // The dialog gets the recovery state, two no-argument callbacks (the
                    // remembered ProviderSwitch and the reset action), and a fixed false.
                    AppUiUtils.ResetDialog(value, providerSwitch as () -> Unit, resetRef as () -> Unit, false, c, 3120)
                }
                Unit
            }
            // 5: Auto-reconnect and auto-connect toggles (second set of references)
            5 -> {
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val autoReconnect = (stateHolder.value as AppSettings).autoReconnect
                    val autoConnectOnLaunch = (stateHolder.value as AppSettings).autoConnectOnLaunch
                    // Kind 5 and the default branch render the same sections as kinds 0 and 2, but
                    // under their own c.startReplaceGroup keys and VpnSettingsToggleRef kinds.
                    c.startReplaceGroup(-1867479422)
                    val reconnectChanged = c.changedInstance(viewModel)
                    var autoReconnectRef = c.rememberedValue()
                    if (reconnectChanged || autoReconnectRef == empty) {
                        autoReconnectRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setAutoReconnect", "setAutoReconnect(Z)V", 0, 7)
                        c.updateRememberedValue(autoReconnectRef)
                    }
                    val onAutoReconnectChange = autoReconnectRef as (Boolean) -> Unit
                    c.p(false)
                    c.startReplaceGroup(-1867477144)
                    val autoConnectChanged = c.changedInstance(viewModel)
                    var autoConnectRef = c.rememberedValue()
                    if (autoConnectChanged || autoConnectRef == empty) {
                        autoConnectRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setAutoConnectOnLaunch", "setAutoConnectOnLaunch(Z)V", 0, 8)
                        c.updateRememberedValue(autoConnectRef)
                    }
                    val onAutoConnectChange = autoConnectRef as (Boolean) -> Unit
                    c.p(false)
                    // This is the same call as in kind 0. Only the callback objects and their
                    // group keys differ, so the two kinds never share remembered references.
                    AppUiUtils.ConnectionSettingsSection(autoReconnect, autoConnectOnLaunch, onAutoReconnectChange, onAutoConnectChange, c, 0)
                }
                Unit
            }
            // Always-on compat toggle (second reference)
            else -> {
                if ((intValue and 0x11) == 0x10 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val alwaysOnVpnCompat = (stateHolder.value as AppSettings).alwaysOnVpnCompat
                    c.startReplaceGroup(-1867470013)
                    val alwaysOnChanged = c.changedInstance(viewModel)
                    var alwaysOnRef = c.rememberedValue()
                    if (alwaysOnChanged || alwaysOnRef == empty) {
                        // Toggle kind 9 runs the same setAlwaysOnCompat call as toggle kind 2.
                        alwaysOnRef = VpnSettingsToggleRef(1, viewModel, VpnSettingsViewModel::class.java, "setAlwaysOnCompat", "setAlwaysOnCompat(Z)V", 0, 9)
                        c.updateRememberedValue(alwaysOnRef)
                    }
                    val onAlwaysOnChange = alwaysOnRef as (Boolean) -> Unit
                    c.p(false)
                    AppUiUtils.SecuritySettingsSection(alwaysOnVpnCompat, onAlwaysOnChange, c, 0)
                }
                Unit
            }
        }
    }
}
