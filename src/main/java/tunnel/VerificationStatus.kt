package tunnel

/** Name under which MarkVpnService refers to app.vpn's traffic verification status. */
typealias VerificationStatus = app.vpn.TrafficVerificationStatus
