package app.vpn2

/** Name under which AppSettings and RoutingRules refer to [RegionalRoutingMode]. */
typealias DisplayMode = RegionalRoutingMode
