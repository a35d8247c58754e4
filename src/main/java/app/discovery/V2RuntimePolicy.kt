/*
 * Runtime policy settings: offered locations, DNS policy, timeouts, minimum app version, feature
 * switches and the automatic routing catalog.
 */
package app.discovery

import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.defaultCatalog

data class V2RuntimePolicy(
    val availableLocations: Set<String>,
    val dnsPolicy: String,
    val connectTimeoutSeconds: Int,
    val validationTimeoutSeconds: Int,
    val minimumAppVersion: Int,
    val autoEnabled: Boolean,
    val manualTunnelEnabled: Boolean,
    val reservePathEnabled: Boolean,
    val routingCatalog: AutomaticRoutingCatalog,
) {
    companion object {
        /**
         * Built-in values: five locations, tunnel-only DNS, a 15-second connect timeout and a
         * 10-second validation timeout, minimum version 1, and all three feature switches enabled.
         */
        val DEFAULT = V2RuntimePolicy(
            availableLocations = setOf("CZ", "DE", "LV", "IT", "UK"),
            dnsPolicy = "tunnel-only",
            connectTimeoutSeconds = 15,
            validationTimeoutSeconds = 10,
            minimumAppVersion = 1,
            autoEnabled = true,
            manualTunnelEnabled = true,
            reservePathEnabled = true,
            routingCatalog = AutomaticRoutingCatalog.defaultCatalog,
        )
    }
}
