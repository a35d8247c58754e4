package remote.v2

/** Another name of [V2TokenPair]. */
typealias TokenPair = V2TokenPair
