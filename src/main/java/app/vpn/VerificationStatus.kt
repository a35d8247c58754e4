package app.vpn

/** Name under which RegionProbe refers to [TrafficVerificationStatus]. */
typealias VerificationStatus = TrafficVerificationStatus
