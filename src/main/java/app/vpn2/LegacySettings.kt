package app.vpn2

/**
 * What the settings migration takes over from the settings of an older install: the routing
 * override lists.
 */
data class LegacySettings(
    val routingOverrides: RoutingOverrideRules = RoutingOverrideRules(),
)
