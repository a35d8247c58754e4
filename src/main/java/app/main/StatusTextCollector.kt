/*
 * Feeds settings emissions into MainViewModel's editable state, and mode picks the handling. Mode
 * 0 seeds the domain, IP and app text fields from the routing overrides, and any other mode
 * resolves a pair of string sets into selectedRuleSets.
 */
package app.main

import app.vpn2.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class StatusTextCollector(
    private val mode: Int,
    private val parent: MainViewModel,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val settings = value as AppSettings
                // A field is written only while it is blank, so later emissions never overwrite
                // text the user has typed. Domains a.com and b.com become the two lines a.com and
                // b.com joined by a newline.
                if (parent.domainsText.value.isBlank()) {
                    parent.domainsText.value = settings.routingOverrides.domains.toList().joinToString("\n")
                }
                if (parent.ipsText.value.isBlank()) {
                    parent.ipsText.value = settings.routingOverrides.ips.toList().joinToString("\n")
                }
                if (parent.appsText.value.isBlank()) {
                    parent.appsText.value = settings.routingOverrides.apps.toList().joinToString("\n")
                }
            }
            else -> {
                val (first, second) = value as Pair<Set<String>, Set<String>>
                // The resolution runs on the Default dispatcher, and its result is assigned after
                // withContext returns.
                parent.selectedRuleSets.value = withContext(Dispatchers.Default) {
                    parent.installedAppsRepository.resolveSelection(first, second)
                }
            }
        }
    }
}
