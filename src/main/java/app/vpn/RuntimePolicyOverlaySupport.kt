package app.vpn

import app.crashreport.CrashDiagnostics
import app.vpn2.AppSettings
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.PhysicalRegion
import app.vpn2.ResolvedRoutingPolicy
import app.vpn2.RoutingRules

/** The routing policy for [settings] under [catalog] in [region]. */
fun RoutingRules.resolve(settings: AppSettings, catalog: AutomaticRoutingCatalog, region: PhysicalRegion): ResolvedRoutingPolicy =
    buildRoutingConfig(settings, catalog, region)

/** A breadcrumb line in the crash log. */
fun CrashDiagnostics.breadcrumb(message: String) = log(message)

/** Name under which the connect path calls [RuntimePolicyOverlay.apply]. */
internal fun RuntimePolicyOverlay.applyOverlay(configText: String, settings: AppSettings, outboundTag: String): String =
    apply(configText, settings, outboundTag)
