package remote.v2

/** Another name of [V2RefreshRequest]. */
typealias RefreshRequest = V2RefreshRequest
