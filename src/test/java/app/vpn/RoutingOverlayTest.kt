/*
 * Saves routing overrides through the settings repository and checks them in two places. One is
 * the config text returned by runtimePolicyOverlay.apply, where each override becomes a route rule
 * with an outbound. The other is resolveRouteDecision, which decides the route for a domain or
 * package given in DiagnosticsInputState.
 */
package app.vpn

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.main.DiagnosticsInputState
import app.main.RoutingRuleSetUiState
import app.routing.resolveRouteDecision
import app.settings3.saveRoutingOverrides
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.RouteTarget
import app.vpn2.RoutingOverrideRules
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Routing overrides saved in settings reach the tunnel's config and the diagnostics decision. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoutingOverlayTest {
    private val container = AppContainer(ApplicationProvider.getApplicationContext())
    /**
     * A tun inbound with an include_package list, and two outbounds tagged proxy and direct; apply
     * is given proxy as the tunnel's outbound.
     */
    private val config = """{"inbounds":[{"type":"tun","tag":"tun-in","include_package":["x"]}],""" +
        """"outbounds":[{"type":"vless","tag":"proxy"},{"type":"direct","tag":"direct"}]}"""

    /** The settings store outlives a test in this process; leave it as found. */
    @After
    fun clearSettings() = runBlocking { container.settingsRepository.resetToDefaults() }

    /** The outbound of the route rule whose [key] list names [value]. */
    private fun outboundFor(configText: String, key: String, value: String): String {
        // Each !! throws a NullPointerException if the config has no route or no rules.
        val rules = Json.parseToJsonElement(configText).jsonObject["route"]!!.jsonObject["rules"]!!.jsonArray
        // Takes the first rule whose key array holds value as an exact string and returns that
        // rule's outbound tag.
        return rules.map { it.jsonObject }
            .first { rule -> rule[key]?.jsonArray?.any { it.jsonPrimitive.content == value } == true }["outbound"]!!.jsonPrimitive.content
    }

    /**
     * Decides with the saved settings, the overlay's diagnostics state, an empty rule-set state
     * and the default catalog; the decision must be non-null.
     */
    private fun decide(domain: String = "", packageName: String = "") = runBlocking {
        resolveRouteDecision(
            container.settingsRepository.settingsFlow.first(),
            AppScopes.runtimeOverlayDiagnostics.value,
            DiagnosticsInputState(domain, packageName, ""),
            RoutingRuleSetUiState(),
            AutomaticRoutingCatalog.DefaultCatalog,
        ).decision!!
    }

    @Test
    fun directDomainRuleSendsTheDomainAndItsSubdomainsDirect() = runBlocking {
        // The direct entry is a URL with scheme, capitals and a path; it ends up as the suffix
        // example.org.
        container.settingsRepository.saveRoutingOverrides(
            RoutingOverrideRules(directDomains = setOf("https://Example.org/path"), vpnDomains = setOf("news.example.org")),
        )
        val settings = container.settingsRepository.settingsFlow.first()

        val applied = container.runtimePolicyOverlay.apply(config, settings, "proxy")

        assertEquals("direct", outboundFor(applied, "domain_suffix", "example.org"))
        assertEquals("proxy", outboundFor(applied, "domain_suffix", "news.example.org"))
        // A subdomain of a direct domain goes direct.
        assertEquals(RouteTarget.DIRECT, decide(domain = "cdn.example.org").route)
        // The longer VPN entry wins over the direct parent domain.
        assertEquals(RouteTarget.VPN, decide(domain = "a.news.example.org").route)
        // A domain in neither list gets VPN here.
        assertEquals(RouteTarget.VPN, decide(domain = "example.com").route)
    }

    @Test
    fun appRuleSendsThePackageTheWayTheRuleSays() = runBlocking {
        // org.example.chat is in both lists.
        container.settingsRepository.saveRoutingOverrides(
            RoutingOverrideRules(directPackages = setOf("com.example.bank", "org.example.chat"), vpnPackages = setOf("org.example.chat")),
        )
        val settings = container.settingsRepository.settingsFlow.first()

        val applied = container.runtimePolicyOverlay.apply(config, settings, "proxy")

        assertEquals("direct", outboundFor(applied, "package_name", "com.example.bank"))
        // A package in both lists goes through the tunnel.
        assertEquals("proxy", outboundFor(applied, "package_name", "org.example.chat"))
        val tun = Json.parseToJsonElement(applied).jsonObject["inbounds"]!!.jsonArray[0].jsonObject
        // After apply the tun inbound no longer limits packages; the package rules above decide
        // how each app is routed.
        assertEquals(null, tun["include_package"])
        assertEquals(RouteTarget.DIRECT, decide(packageName = "com.example.bank").route)
        // The decision agrees with the config: the package in both lists goes through VPN.
        assertEquals(RouteTarget.VPN, decide(packageName = "org.example.chat").route)
    }
}
