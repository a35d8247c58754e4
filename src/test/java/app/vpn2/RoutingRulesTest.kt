/*
 * Checks the routing rule helpers against fixed inputs: host and CIDR cleanup, domain matching,
 * how conflicting override lists are resolved, which routing mode a regional setting plus
 * overrides yields, and how the built routing config changes with the physical region. Each test
 * calls the helpers directly, with no Android or app state.
 */
package app.vpn2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RoutingRulesTest {
    @Test
    fun hostsAndCidrsAreNormalizedOrDropped() {
        // Surrounding spaces, the scheme, the user part, a leading www, upper case, the port, the
        // path and the query are all expected to be stripped, leaving the bare domain.
        assertEquals("example.com", RoutingRules.normalizeHost(" https://user@WWW.Example.com:443/path?q "))
        assertEquals("example.com", RoutingRules.normalizeHost("*.example.com"))
        // Malformed hosts come back as an empty string, while a bad CIDR such as a /33 prefix
        // comes back as null.
        assertEquals("", RoutingRules.normalizeHost("a..b"))
        assertEquals("", RoutingRules.normalizeHost("a.*.com"))
        assertEquals("10.0.0.0/8", RoutingRules.normalizeCidr("10.0.0.0/8"))
        assertNull(RoutingRules.normalizeCidr("10.0.0.0/33"))
        assertTrue(RoutingRules.matchesDomain("api.example.com", "example.com"))
        // A suffix match must fall on a label boundary, so badexample.com does not match
        // example.com.
        assertFalse(RoutingRules.matchesDomain("badexample.com", "example.com"))
    }

    @Test
    fun overridesResolveByPrecedence() {
        // The expected sets show the precedence: b.com, listed as both direct and vpn, stays only
        // in vpnDomains; y, in both package lists, leaves directPackages; c.com, also listed as
        // temporary, leaves vpnDomains.
        val rules = normalizeOverrides(
            RoutingOverrideRules(
                directDomains = setOf("a.com", "b.com"),
                vpnDomains = setOf("b.com", "c.com"),
                temporaryVpnDomains = setOf("c.com"),
                directPackages = setOf("x", "y"),
                vpnPackages = setOf("y"),
            ),
        )
        assertEquals(setOf("x"), rules.directPackages)
        assertEquals(setOf("b.com"), rules.vpnDomains)
        assertEquals(setOf("a.com"), rules.directDomains)

        assertEquals(RoutingMode.FULL_TUNNEL, RoutingRules.resolveMode(RegionalRoutingMode.OFF, RoutingOverrideRules()))
        assertEquals(RoutingMode.BYPASS_RUSSIA_DIRECTLY, RoutingRules.resolveMode(RegionalRoutingMode.BYPASS_RUSSIA_DIRECT, RoutingOverrideRules()))
        // A single direct package is enough to turn the Russia bypass into the compatibility mode.
        assertEquals(
            RoutingMode.COMPATIBILITY_LOW_DETECTION,
            RoutingRules.resolveMode(RegionalRoutingMode.BYPASS_RUSSIA_DIRECT, RoutingOverrideRules(directPackages = setOf("x"))),
        )
        // Even with regional routing off, direct CIDRs alone move the mode away from full tunnel.
        assertEquals(RoutingMode.CUSTOM_DOMAINS_DIRECT, RoutingRules.resolveMode(RegionalRoutingMode.OFF, RoutingOverrideRules(directCidrs = setOf("10.0.0.0/8"))))
    }

    @Test
    fun russianRuleSetAppliesOnlyInRussia() {
        val settings = AppSettings(regionalRoutingMode = RegionalRoutingMode.BYPASS_RUSSIA_DIRECT)
        val catalog = AutomaticRoutingCatalog.DefaultCatalog

        val inRussia = RoutingRules.buildRoutingConfig(settings, catalog, PhysicalRegion.RU)
        assertTrue(inRussia.useRuRuleSet)
        assertEquals(RoutingMode.BYPASS_RUSSIA_DIRECTLY, inRussia.mode)
        assertEquals(catalog.preferDirectPackages, inRussia.automaticDirectPackages)
        // Rule order matters: ru-blocked-rule-set must come before ru-rule-set, and the default
        // outbound closes the list.
        assertTrue(inRussia.ruleDescriptors.indexOf("ru-blocked-rule-set") < inRussia.ruleDescriptors.indexOf("ru-rule-set"))
        assertEquals("default-outbound", inRussia.ruleDescriptors.last())

        // The same settings with the device abroad fall back to full tunnel with no automatic
        // direct packages.
        val abroad = RoutingRules.buildRoutingConfig(settings, catalog, PhysicalRegion.GLOBAL)
        assertFalse(abroad.useRuRuleSet)
        assertEquals(RoutingMode.FULL_TUNNEL, abroad.mode)
        assertTrue(abroad.automaticDirectPackages.isEmpty())
    }
}
