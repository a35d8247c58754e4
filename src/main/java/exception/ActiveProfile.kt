package exception

/** The managed location the user picked (AUTO or a country); the same enum as the v2 API's. */
typealias ActiveProfile = remote.v2.V2RuntimeLocation
