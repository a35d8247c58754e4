package app.vpn2

/** Builds [RuntimeOverlayDiagnostics] from the names RuntimePolicyOverlay passes. */
fun RuntimeOverlayDiagnostics(
    timestamp: String,
    routingMode: RoutingMode,
    ownedRuleSetTags: List<String>,
    ownedRouteRuleCount: Int,
    dnsPolicy: String,
    failureReason: String?,
): RuntimeOverlayDiagnostics = RuntimeOverlayDiagnostics(
    appliedAt = timestamp,
    activeMode = routingMode,
    configuredRuleSetTags = ownedRuleSetTags,
    matchedRuleCount = ownedRouteRuleCount,
    dnsSummary = dnsPolicy,
    lastError = failureReason,
)
