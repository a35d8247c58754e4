/*
 * Rewrites a JSON proxy config text by layering routing, DNS, inbound and cache settings that are
 * derived from the resolved routing policy. apply resolves the policy, parses the text, replaces
 * the route rules and rule sets, adjusts tun inbounds and DNS servers, and can point rule sets at
 * cached local files before it re-encodes the result. Each call also publishes a diagnostics
 * snapshot to shared state. On failure the snapshot carries the reason and the call throws
 * OverlayFailedException with the original error as its cause. The private builders depend only on
 * their arguments and on the base rule-set URL that is fixed at construction.
 */
package app.vpn

import app.net.BackendUrls

import app.crashreport.CrashDiagnostics
import app.errors.OverlayFailedException
import app.recovery.AnalyticsEvent
import app.recovery.RecoveryStatus
import app.routing.RouteRuleBuilder
import app.vpn2.AppSettings
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.PhysicalRegion
import app.vpn2.ResolvedRoutingPolicy
import app.vpn2.RoutingRules
import app.vpn2.RuntimeOverlayDiagnostics
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.io.File

class RuntimePolicyOverlay(
    private val settingsSupplier: () -> AutomaticRoutingCatalog,
    private val enabledSupplier: () -> Boolean,
    private val cacheFileSupplier: (() -> File?)? = null
) {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Trailing slashes are trimmed from the backend URL before the path is appended, so the later
     * joins with '/' do not produce a double slash.
     */
    private val ruleSetBaseUrl = "${BackendUrls.url("https://samplenet.example/").trimEnd('/')}/static/app/rule-set"
    private val blockedRuleSetBaseUrl = ruleSetBaseUrl

    init {
        CrashDiagnostics.breadcrumb("RuntimePolicyOverlay.init")
    }

    fun apply(
        configText: String,
        settings: AppSettings,
        outboundTag: String
    ): String {
        // The supplier is read once, so the same directory drives both the region choice and the
        // substitution of local rule sets.
        val cacheDirectory = cacheFileSupplier?.invoke()
        // The region is RU only when the overlay is enabled and either no cache supplier was given
        // or the supplier returned a directory; for example, enabled with a supplier that returns
        // null yields UNKNOWN.
        val policy = RoutingRules.resolve(
            settings,
            settingsSupplier(),
            if (enabledSupplier() && (cacheFileSupplier == null || cacheDirectory != null)) {
                PhysicalRegion.RU
            } else {
                PhysicalRegion.UNKNOWN
            }
        )
        // Any throw inside this block goes to getOrElse below, including bad JSON, a root that is
        // not an object, or a section of the wrong JSON type.
        return runCatching {
            val root = json.decodeFromString(JsonElement.serializer(), configText).jsonObject.toMutableMap()
            // Missing route or dns sections start as empty maps and a missing inbounds section
            // becomes an empty array, so a bare {} config still gets complete route and DNS
            // sections.
            val route = root["route"]?.jsonObject?.toMutableMap() ?: mutableMapOf()
            val dns = root["dns"]?.jsonObject?.toMutableMap() ?: mutableMapOf()
            val inbounds = root["inbounds"]?.jsonArray ?: JsonArray(emptyList())

            // Route rules are bound to the caller's outbound tag; the DNS rules come from the
            // companion builder and do not take the tag.
            val routeRules = RouteRuleBuilder(outboundTag).buildRouteRules(settings, policy)
            val dnsRules = RouteRuleBuilder.buildDnsRules(settings, policy)

            root["inbounds"] = adjustInbounds(inbounds, settings)
            val routeConfig = buildRouteConfig(route, policy, outboundTag, routeRules).toMutableMap()
            if (cacheDirectory != null) {
                // Swap remote rule sets for local copies that already exist in the cache directory.
                val routeRuleSets = routeConfig["rule_set"]!!.jsonArray
                routeConfig["rule_set"] = JsonArray(
                    routeRuleSets.map { ruleSet ->
                        val originalRuleSet = ruleSet.jsonObject
                        // The local name is the last path segment of the URL; for example,
                        // .../rule-set/geoip-ru.srs maps to geoip-ru.srs in the cache directory.
                        // Entries with no url, or whose file does not exist, stay remote.
                        val remotePath = (originalRuleSet["url"] as JsonPrimitive?)
                            ?.contentOrNull
                            ?.substringAfterLast('/')
                        val localCacheFile = remotePath?.let { File(cacheDirectory, it) }
                        if (localCacheFile != null && localCacheFile.isFile) {
                            // The local entry keeps only the tag from the remote one; url,
                            // download_detour and update_interval are not carried over.
                            JsonObject(LinkedHashMap<String, JsonElement>().apply {
                                put("type", JsonPrimitive("local"))
                                put("tag", originalRuleSet["tag"]!!)
                                put("format", JsonPrimitive("binary"))
                                put("path", JsonPrimitive(localCacheFile.absolutePath))
                            })
                        } else ruleSet
                    }
                )
            }
            root["route"] = JsonObject(routeConfig)

            root["dns"] = buildDnsConfig(dns, settings, outboundTag, dnsRules)
            // The cache file is enabled only when the RU rule sets are in use.
            root["experimental"] = withCacheFile(
                root["experimental"]?.jsonObject,
                enabled = policy.useRuRuleSet
            )

            // Diagnostics are published only after encoding succeeds. If validateMode throws here,
            // the call still takes the failure path even though encoded text exists.
            val encoded = json.encodeToString(JsonObject.serializer(), JsonObject(root))
            val timestamp = RoutingRules.timestamp()
            RoutingRules.validateMode(settings.dnsMode)
            // ownedRouteRuleCount adds route and DNS overlay rules; for example, 5 route rules and
            // 2 DNS rules report 7.
            AppScopes.runtimeOverlayDiagnostics.value = RuntimeOverlayDiagnostics(
                timestamp = timestamp,
                routingMode = policy.mode,
                ownedRuleSetTags = if (policy.useRuRuleSet) RoutingRules.ALL_RU_TAGS else emptyList(),
                ownedRouteRuleCount = routeRules.size + dnsRules.size,
                dnsPolicy = "direct=dns-local, vpn=dns-remote",
                failureReason = null
            )
            encoded
        }
            .getOrElse { error ->
                RecoveryStatus.record(AnalyticsEvent.RUNTIME_UNAVAILABLE)
                // On failure, the analytics event and the error are recorded, and a snapshot with
                // zero owned rules and the failure reason is published before the exception is
                // thrown.
                CrashDiagnostics.recordError("RuntimePolicyOverlay.apply", error)
                val timestamp = RoutingRules.timestamp()
                val ownedRuleSetTags = if (policy.useRuRuleSet) RoutingRules.ALL_RU_TAGS else emptyList()
                RoutingRules.validateMode(settings.dnsMode)
                AppScopes.runtimeOverlayDiagnostics.value = RuntimeOverlayDiagnostics(
                    timestamp = timestamp,
                    routingMode = policy.mode,
                    ownedRuleSetTags = ownedRuleSetTags,
                    ownedRouteRuleCount = 0,
                    dnsPolicy = "direct=dns-local, vpn=dns-remote",
                    failureReason = error.message ?: "Runtime overlay failed"
                )
                throw OverlayFailedException(error.message ?: "Runtime overlay failed", error)
            }
    }

    private fun buildDnsConfig(
        dns: MutableMap<String, JsonElement>,
        settings: AppSettings,
        localOutboundTag: String,
        overlayRules: List<JsonElement>
    ): JsonObject {
        // Existing servers with one of the three known tags are replaced by the overlay's
        // definition and all others are kept in order. Any missing tag is then appended, so each
        // of dns-local, dns-bootstrap and dns-remote appears at least once.
        val existingServers = dns["servers"]?.jsonArray?.toMutableList() ?: mutableListOf<JsonElement>()
        val servers = existingServers.map { element ->
            val server = element.jsonObject
            when ((server["tag"] as JsonPrimitive?)?.contentOrNull) {
                "dns-local" -> JsonObject(mapOf("tag" to JsonPrimitive("dns-local"), "type" to JsonPrimitive("local")))
                "dns-bootstrap" -> bootstrapDnsServer()
                "dns-remote" -> remoteDnsServer(localOutboundTag)
                else -> element
            }
        }.toMutableList()
        servers.addServerIfMissing("dns-local", ::localDnsServer)
        servers.addServerIfMissing("dns-bootstrap", ::bootstrapDnsServer)
        servers.addServerIfMissing("dns-remote") { remoteDnsServer(localOutboundTag) }
        dns["servers"] = JsonArray(servers)
        // Existing DNS rules are discarded rather than merged.
        dns["rules"] = JsonArray(overlayRules)
        dns["strategy"] = JsonPrimitive("prefer_ipv4")
        RoutingRules.validateMode(settings.dnsMode)
        // Queries that match no rule go to dns-remote, which is sent through the caller's
        // outbound.
        dns["final"] = JsonPrimitive("dns-remote")
        return JsonObject(dns)
    }

    private fun MutableList<JsonElement>.addServerIfMissing(tag: String, create: () -> JsonElement) {
        // Entries without a tag never match, so they never stop a server from being added.
        if (none { (it.jsonObject["tag"] as JsonPrimitive?)?.contentOrNull == tag }) {
            add(create())
        }
    }

    private fun buildRouteConfig(
        route: MutableMap<String, JsonElement>,
        policy: ResolvedRoutingPolicy,
        localOutboundTag: String,
        overlayRules: List<JsonElement>
    ): JsonObject {
        // Overlay rules replace any existing route rules entirely.
        route["rules"] = JsonArray(overlayRules)
        route["rule_set"]?.jsonArray?.toList()
        // Existing rule_set entries are always replaced, and the list becomes empty when the RU
        // rule sets are off. The two geo sets refresh daily, and the six sets built by
        // ruleSetEntry refresh every 6h.
        route["rule_set"] = JsonArray(
            if (policy.useRuRuleSet) {
                listOfNotNull(
                    JsonObject(
                        mapOf(
                            "type" to JsonPrimitive("remote"),
                            "tag" to JsonPrimitive("markvpn-geosite-ru"),
                            "format" to JsonPrimitive("binary"),
                            "url" to JsonPrimitive("$ruleSetBaseUrl/geosite-category-ru.srs"),
                            "download_detour" to JsonPrimitive("direct"),
                            "update_interval" to JsonPrimitive("1d")
                        )
                    ),
                    JsonObject(
                        mapOf(
                            "type" to JsonPrimitive("remote"),
                            "tag" to JsonPrimitive("markvpn-geoip-ru"),
                            "format" to JsonPrimitive("binary"),
                            "url" to JsonPrimitive("$ruleSetBaseUrl/geoip-ru.srs"),
                            "download_detour" to JsonPrimitive("direct"),
                            "update_interval" to JsonPrimitive("1d")
                        )
                    ),
                    ruleSetEntry("markvpn-geosite-russia-inside", "geosite-russia-inside.srs"),
                    ruleSetEntry("markvpn-geosite-ru-blocked", "geosite-antifilter-download.srs"),
                    ruleSetEntry("markvpn-geosite-ru-blocked-community", "geosite-antifilter-download-community.srs"),
                    ruleSetEntry("markvpn-geoip-ru-blocked", "geoip-ru-blocked.srs"),
                    ruleSetEntry("markvpn-geoip-ru-blocked-community", "geoip-ru-blocked-community.srs"),
                    ruleSetEntry("markvpn-geoip-re-filter", "geoip-re-filter.srs")
                )
            } else {
                emptyList()
            }
        )
        route["auto_detect_interface"] = JsonPrimitive(true)
        route["override_android_vpn"] = JsonPrimitive(true)
        // Traffic that matches no rule leaves through the caller's outbound tag.
        route["final"] = JsonPrimitive(localOutboundTag)
        // Domain names are resolved through dns-bootstrap, whose server is an IP address, so
        // reaching that server needs no lookup of its own.
        route["default_domain_resolver"] = JsonPrimitive("dns-bootstrap")
        return JsonObject(route)
    }

    /**
     * Builds from blockedRuleSetBaseUrl, which holds the same value as ruleSetBaseUrl.
     */
    private fun ruleSetEntry(tag: String, remotePath: String): JsonObject = JsonObject(
        mapOf(
            "type" to JsonPrimitive("remote"),
            "tag" to JsonPrimitive(tag),
            "format" to JsonPrimitive("binary"),
            "url" to JsonPrimitive("$blockedRuleSetBaseUrl/$remotePath"),
            "download_detour" to JsonPrimitive("direct"),
            "update_interval" to JsonPrimitive("6h")
        )
    )

    /**
     * When enabled, cache_file.enabled is forced on and other cache_file keys are kept. Otherwise
     * the existing experimental section is returned unchanged, or {} if it was absent.
     */
    private fun withCacheFile(config: JsonObject?, enabled: Boolean): JsonObject {
        val experimental = config?.toMutableMap() ?: mutableMapOf()
        if (!enabled) return JsonObject(experimental)
        val cacheFile = experimental["cache_file"]?.jsonObject?.toMutableMap() ?: mutableMapOf()
        cacheFile["enabled"] = JsonPrimitive(true)
        experimental["cache_file"] = JsonObject(cacheFile)
        return JsonObject(experimental)
    }

    /**
     * Only inbounds whose type is tun are changed: strict_route is forced on and the
     * include_package and exclude_package lists are removed, so no per-app package filter remains.
     */
    private fun adjustInbounds(inbounds: JsonArray, settings: AppSettings): JsonArray = JsonArray(
        inbounds.map { element ->
            val inbound = element.jsonObject
            if ((inbound["type"] as JsonPrimitive?)?.content == "tun") {
                JsonObject(
                    inbound.toMutableMap().apply {
                        put("strict_route", JsonPrimitive(true))
                        remove("include_package")
                        remove("exclude_package")
                    }
                )
            } else {
                inbound
            }
        }
    )

    /**
     * DNS over HTTPS to dns.google, detoured through the caller's outbound.
     */
    private fun remoteDnsServer(localOutboundTag: String): JsonObject = JsonObject(
        mapOf(
            "tag" to JsonPrimitive("dns-remote"),
            "type" to JsonPrimitive("https"),
            "server" to JsonPrimitive("dns.google"),
            "path" to JsonPrimitive("/dns-query"),
            "detour" to JsonPrimitive(localOutboundTag)
        )
    )

    private fun localDnsServer(): JsonObject = JsonObject(
        mapOf(
            "tag" to JsonPrimitive("dns-local"),
            "type" to JsonPrimitive("local")
        )
    )

    /**
     * The server is addressed by IP and has no detour.
     */
    private fun bootstrapDnsServer(): JsonObject = JsonObject(
        mapOf(
            "tag" to JsonPrimitive("dns-bootstrap"),
            "type" to JsonPrimitive("https"),
            "server" to JsonPrimitive("1.1.1.1"),
            "path" to JsonPrimitive("/dns-query")
        )
    )
}
