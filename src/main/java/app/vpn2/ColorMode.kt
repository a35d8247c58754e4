package app.vpn2

/** Name under which RoutingRules refers to [DomainSplitMode]. */
typealias ColorMode = DomainSplitMode
