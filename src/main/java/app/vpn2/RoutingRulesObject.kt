package app.vpn2

/**
 * The routing helpers of RoutingRules.kt as callers name them (`RoutingRules.normalizeHost(...)`).
 * Each member hands over to the top-level function of the same meaning.
 */
object RoutingRules {
    val RU_GEOSITE_TAGS: List<String> get() = app.vpn2.RU_GEOSITE_TAGS
    val RU_GEOIP_TAGS: List<String> get() = app.vpn2.RU_GEOIP_TAGS
    val ALL_RU_TAGS: List<String> get() = app.vpn2.ALL_RU_TAGS
    val LOCAL_HOSTS: Set<String> get() = app.vpn2.LOCAL_HOSTS

    fun normalizeHost(raw: String?): String = app.vpn2.normalizeHost(raw)
    fun isIpv4Address(value: String): Boolean = app.vpn2.isIpv4Address(value)
    fun isIpv6Address(value: String): Boolean = app.vpn2.isIpv6Address(value)
    fun matchesDomain(host: String, domain: String): Boolean = app.vpn2.matchesDomain(host, domain)
    fun trimInput(value: String?): String = app.vpn2.trimInput(value)
    fun normalizeCidr(value: String?): String? = app.vpn2.normalizeCidr(value)
    fun validateMode(mode: DnsMode) = app.vpn2.validateMode(mode)
    fun timestamp(): String = app.vpn2.timestamp()

    fun resolveMode(regionalRoutingMode: RegionalRoutingMode, overrides: RoutingOverrideRules): RoutingMode =
        app.vpn2.resolveMode(regionalRoutingMode, overrides)

    fun fromSplitModes(
        appSplitMode: AppSplitMode,
        appsList: Set<String>,
        domainSplitMode: DomainSplitMode,
        routingList: Set<String>,
        regionalRoutingMode: RegionalRoutingMode,
    ): RoutingMode = app.vpn2.fromSplitModes(appSplitMode, appsList, domainSplitMode, routingList, regionalRoutingMode)

    fun buildOverrides(
        appSplitMode: AppSplitMode,
        appsList: Set<String>,
        domainSplitMode: DomainSplitMode,
        routingList: Set<String>,
    ): RoutingOverrideRules = app.vpn2.buildOverrides(appSplitMode, appsList, domainSplitMode, routingList)

    /** Same as [buildOverrides]: the overrides that the split-tunnelling settings imply. */
    fun createOverrideRules(
        appSplitMode: AppSplitMode,
        appsList: Set<String>,
        domainSplitMode: DomainSplitMode,
        routingList: Set<String>,
    ): RoutingOverrideRules = app.vpn2.buildOverrides(appSplitMode, appsList, domainSplitMode, routingList)

    fun buildRoutingConfig(
        settings: AppSettings,
        automaticCatalog: AutomaticRoutingCatalog,
        physicalRegion: PhysicalRegion,
    ): ResolvedRoutingPolicy = settings.buildRoutingConfig(automaticCatalog, physicalRegion)
}

/** Name under which V2RuntimePolicy refers to the bundled catalog. */
val AutomaticRoutingCatalog.Companion.defaultCatalog: AutomaticRoutingCatalog
    get() = AutomaticRoutingCatalog.DefaultCatalog

/** Name under which profileSyncLoop refers to [timestamp], a runtime config's generatedAt. */
fun defaultRoutingRules(): String = timestamp()
